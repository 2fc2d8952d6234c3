/*
 * Orders CityBean objects by cityCode through compareValues, so a null code sorts before any
 * value.
 */
package cn.com.pelrara.publicinspectegova.mvp.ui.activity

import cn.com.pelrara.publicinspect.lib.bean.CityBean

import java.util.Comparator

/**
 * 比较器
 *
 */
class CityCodeComparator : Comparator<CityBean> {
    override fun compare(o: CityBean, o1: CityBean): Int {
        return compareValues(o.cityCode, o1.cityCode)
    }
}
