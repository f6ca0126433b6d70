package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.GetRoteiroProvasItem
import br.com.garvalin.estudecades.data.source.remote.GetRoteiroBimestreApi
import io.reactivex.Single

class RoteiroProvasBimestreRepository {

    fun getRoteiroProvasBimestre(codigoEmpresa: String, idAluno: String, matricula:String, idPeriodo: String, bimestre: String, idTipoRoteiro: String): Single<List<GetRoteiroProvasItem>> {

        // Returned unchanged: no local fallback or storage, and none of the scheduler calls other
        // repositories append.
        return GetRoteiroBimestreApi.getRoteiroBimestreApi(codigoEmpresa, idAluno, matricula, idPeriodo, bimestre, idTipoRoteiro)

    }

}
