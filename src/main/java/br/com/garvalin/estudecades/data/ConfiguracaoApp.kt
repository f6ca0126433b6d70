/*
 * Stores one refreshedToken string as a Sugar ORM persisted record.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord

data class ConfiguracaoApp(var refreshedToken: String = "") : SugarRecord()
