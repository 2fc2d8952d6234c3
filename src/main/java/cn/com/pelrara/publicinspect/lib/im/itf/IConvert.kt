package cn.com.pelrara.publicinspect.lib.im.itf

/**
 * description 数据转换模块
 */
interface IConvert<F, T> {
    /**
     * 数据转换器，将F类型转换成T类型
     */
    fun convert(input: F): T
}
