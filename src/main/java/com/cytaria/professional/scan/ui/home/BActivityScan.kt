package com.cytaria.professional.scan.ui.home

import androidx.appcompat.app.AppCompatActivity

/**
 * Plain base of the screens that set up their own content in onCreate.
 */
abstract class BActivityScan : AppCompatActivity()
