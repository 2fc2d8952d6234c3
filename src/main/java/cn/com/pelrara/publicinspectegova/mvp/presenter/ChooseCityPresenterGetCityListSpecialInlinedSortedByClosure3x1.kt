package cn.com.pelrara.publicinspectegova.mvp.presenter

import cn.com.pelrara.publicinspect.lib.bean.CityBean

import java.util.Comparator

class ChooseCityPresenterGetCityListSpecialInlinedSortedByClosure3x1<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as CityBean).firstLetter, (o2 as CityBean).firstLetter)
    }
}
