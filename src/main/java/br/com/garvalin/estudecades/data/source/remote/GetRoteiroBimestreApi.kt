package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.GetRoteiroProvasItem
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Class mapper with all the endpoints involving [GetRoteiroProvasItem] entity.
 */
object GetRoteiroBimestreApi {
    /**
     * The reply is read whole (not unwrapped); its callers add no scheduler, so the request leaves
     * the main thread here.
     */
    @JvmStatic
    fun getRoteiroBimestreApi(codigoEmpresa: String, idAluno: String, matricula: String, idPeriodo: String, bimestre: String, idTipoRoteiro: String): Single<List<GetRoteiroProvasItem>> =
        RemoteDataSourceNew.service.getRoteiroBimestre(codigoEmpresa, idAluno, matricula, idPeriodo, bimestre, idTipoRoteiro)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
