package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Menu
import io.reactivex.Single

/**
 * Class mapper with all the endpoints involving [Menu] entity.
 */
object MenuApi {
    @JvmStatic
    fun getMenus(codigoEmpresa: String): Single<List<Menu>> = RemoteDataSource.service.getMenus(codigoEmpresa)
}
