package cn.com.pelrara.publicinspectegova.mvp.presenter

import cn.com.pelrara.publicinspect.lib.bean.CityBean

import java.util.Comparator

class ChooseCityPresenterCallNotIntegrationInterfaceSpecialInlinedSortedByClosure3x1<T> : Comparator<T> {
    override fun compare(o: T, o1: T): Int {
        return compareValues((o as CityBean).firstLetter, (o1 as CityBean).firstLetter)
    }
}
