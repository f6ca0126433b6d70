package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.ConfiguracaoApp
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados ConfiguracaoApp
 */
object ConfiguracaoAppDao {

    /**
     * Obtém as configurações do app
     */
    @JvmStatic
    fun getConfiguracaoApp(): ConfiguracaoApp {

        // Takes whatever row comes first with no filter or order, so the table is expected to hold
        // a single configuration row.
        return Select.from(ConfiguracaoApp::class.java).first() as ConfiguracaoApp
    }
}
