/*
 * Loads a forum's comments from the API, saves them with Sugar ORM and returns the stored comments
 * for that forum, using the stored ones when the API call fails.
 */
package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.ComentarioForum
import br.com.garvalin.estudecades.data.source.local.ComentarioForumDao
import br.com.garvalin.estudecades.data.source.remote.ComentarioForumApi

import com.orm.SugarRecord

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComentarioForumRepository {

    fun getByForum(codigoEmpresa: String, idForum: String): Single<List<ComentarioForum>> {

        // Nothing is deleted before saving, so stored comments missing from the reply stay in the
        // result.
        return ComentarioForumApi.getByForum(codigoEmpresa, idForum)
            .onErrorResumeNext(Single.just(ComentarioForumDao.getByForum(idForum)))
            .flatMap { comentarios ->
                SugarRecord.updateInTx(comentarios)
                Single.just(ComentarioForumDao.getByForum(idForum))
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

    }

}
