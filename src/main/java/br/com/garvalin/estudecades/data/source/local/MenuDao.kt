package br.com.garvalin.estudecades.data.source.local

import br.com.garvalin.estudecades.data.Menu
import com.orm.query.Condition
import com.orm.query.Select

/**
 * Objetos de acesso à base de dados Menu
 */
object MenuDao {

    /**
     * Obtém todos os menus existentes no app
     */
    @JvmStatic
    fun getAll(): List<Menu> {

        // Every menu row, in storage order.
        return Select.from(Menu::class.java).list()
    }

    /**
     * Obtém as configurações do menu filtrado pela pasta
     */
    @JvmStatic
    fun getByPasta(pasta: String): Menu? {

        // Takes the first menu whose PASTA matches, or null when none does.
        return Select.from(Menu::class.java).where(Condition.prop("PASTA").eq(pasta)).first()
    }
}
