package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Menu
import br.com.garvalin.estudecades.data.source.local.MenuDao
import br.com.garvalin.estudecades.data.source.remote.MenuApi
import com.orm.d_2
import q8.i_2
import s8.a_2

class MenuRepository {

    fun updateMenus(codigoEmpresa: String): i_2<List<Menu>> {

        return MenuApi.getMenus(codigoEmpresa).g(
                i_2.e(
                        MenuDao.getAll()
                ))
                .d { list ->
                    d_2.deleteAll(Menu::class.java)
                    // Every stored Menu is deleted before saving, so MenuDao.getAll afterwards
                    // returns only rows from this response.
                    d_2.saveInTx(list as MutableCollection<*>?)
                    i_2.e(
                            MenuDao.getAll()
                    )
                }.l(f9.a_2.a()).f(a_2.a())

    }

}
