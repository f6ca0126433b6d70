package br.com.garvalin.estudecades.data.source

import br.com.garvalin.estudecades.data.ComentarioForum
import br.com.garvalin.estudecades.data.source.local.ComentarioForumDao
import br.com.garvalin.estudecades.data.source.remote.ComentarioForumApi

import com.orm.d_2

import q8.i_2

class ComentarioForumRepository {

    fun getByForum(codigoEmpresa: String, idForum: String): i_2<List<ComentarioForum>> {

        // No rows are deleted before the write, so comments already stored for this forum stay in
        // the re-read.
        return ComentarioForumApi.getByForum(codigoEmpresa, idForum)
            .g(i_2.e(ComentarioForumDao.getByForum(idForum)))
            .d { comentarios ->
                d_2.updateInTx(comentarios)
                i_2.e(ComentarioForumDao.getByForum(idForum))
            }
            .l(f9.a_2.a())
            .f(s8.a_2.a())

    }

}
