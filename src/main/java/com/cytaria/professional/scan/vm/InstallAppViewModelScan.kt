/*
 * A view model on BaseViewModel, built from a RemoteDataSourceHolder, with a private LiveData for
 * install results.
 */
package com.cytaria.professional.scan.vm

import androidx.lifecycle.MutableLiveData
import app.scan.repository.RemoteDataSourceHolder
import com.cytaria.professional.scan.vm.base.BaseViewModel

class InstallAppViewModelScan(installAppRepository : RemoteDataSourceHolder) : BaseViewModel() {

    private val installAppResult = MutableLiveData<Any>()
}
