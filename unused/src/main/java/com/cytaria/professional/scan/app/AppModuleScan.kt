/*
 * Wires dependencies with Koin: one shared RemoteDataSourceScan is injected into three singleton
 * repositories, and each repository is injected into its own ViewModel. appModule groups both
 * modules so they can be loaded together.
 */
package com.cytaria.professional.scan.app

import com.cytaria.professional.scan.repository.FeedbackRepositoryScan
import com.cytaria.professional.scan.repository.InstallAppRepositoryScan
import com.cytaria.professional.scan.repository.MainRepositoryScan
import com.cytaria.professional.scan.repository.datasource.RemoteDataSourceScan
import com.cytaria.professional.scan.vm.FeedbackViewModelScan
import com.cytaria.professional.scan.vm.InstallAppViewModelScan
import com.cytaria.professional.scan.vm.MainViewModelScan
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each ViewModel resolves its repository from repositoryModule, so both modules must be loaded.
 */
val viewModelModule = module {

    viewModel { FeedbackViewModelScan(get<FeedbackRepositoryScan>()) }

    viewModel { MainViewModelScan(get<MainRepositoryScan>()) }

    viewModel { InstallAppViewModelScan(get<InstallAppRepositoryScan>()) }

}

val repositoryModule = module {

    // A single definition means all three repositories share one data source instance.
    single { RemoteDataSourceScan() }

    single { FeedbackRepositoryScan(get<RemoteDataSourceScan>()) }

    single { MainRepositoryScan(get<RemoteDataSourceScan>()) }

    single { InstallAppRepositoryScan(get<RemoteDataSourceScan>()) }

}

val appModule = listOf(
    viewModelModule,
    repositoryModule
)
