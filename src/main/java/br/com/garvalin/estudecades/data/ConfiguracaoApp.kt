package br.com.garvalin.estudecades.data

import com.orm.d_2

/**
 * All parameters have defaults, so Kotlin also generates a no-argument constructor.
 */
data class ConfiguracaoApp(var refreshedToken: String = "") : d_2()
