/*
 * Refreshes the menu list for a codigoEmpresa: the MenuApi response replaces every stored Menu
 * row, and the emitted list is read back from MenuDao on the main thread.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.Menu
import br.com.garvalin.estudecades.data.source.local.MenuDao
import br.com.garvalin.estudecades.data.source.remote.MenuApi
import com.orm.SugarRecord
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class MenuRepository {

    fun updateMenus(codigoEmpresa: String): Single<List<Menu>> {

        return MenuApi.getMenus(codigoEmpresa).onErrorResumeNext(
                Single.just(
                        MenuDao.getAll()
                ))
                .flatMap { list ->
                    SugarRecord.deleteAll(Menu::class.java)
                    // The delete before this is not scoped to codigoEmpresa, so the table holds
                    // only the last list written; after a failed request that list is the stored
                    // one.
                    SugarRecord.saveInTx(list)
                    Single.just(
                            MenuDao.getAll()
                    )
                }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    }

}
