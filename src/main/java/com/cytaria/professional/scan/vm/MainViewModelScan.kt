/*
 * A view model on BaseViewModel that exposes three typed LiveData holders for update, channel and
 * yh results, and keeps five untyped private holders that only this class can reach.
 */
package com.cytaria.professional.scan.vm

import androidx.lifecycle.MutableLiveData
import app.scan.repository.DatasourceHolder
import com.cytaria.professional.scan.bean.ChannelResponseScan
import com.cytaria.professional.scan.bean.UpdateBeanScan
import com.cytaria.professional.scan.bean.YhBeanScan
import com.cytaria.professional.scan.vm.base.BaseViewModel

class MainViewModelScan(mainRepository : DatasourceHolder) : BaseViewModel() {

    /**
     * These holders are public and mutable, so any code holding the view model can set values as
     * well as observe them.
     */
    val updateResult = MutableLiveData<UpdateBeanScan>()

    val channelResponse = MutableLiveData<ChannelResponseScan>()

    val yhResult = MutableLiveData<YhBeanScan>()

    /**
     * Typed as Any, so no compile-time check ties a value type to these results.
     */
    private val refreshDataResult = MutableLiveData<Any>()

    private val getCountResult = MutableLiveData<Any>()

    private val getInfoResult = MutableLiveData<Any>()

    private val loadResult = MutableLiveData<Any>()

    private val stateResult = MutableLiveData<Any>()

}
