/*
 * Declares the form-encoded POST endpoints of the student app. Five list endpoints share
 * codigoEmpresa, idAluno, idPeriodo, responsavelLogado and cpfResponsavel, and the lesson
 * endpoints take matricula in place of the last two. Each return type is the retorno type, because
 * the envelope is stripped before the Single emits. A reply whose situacao is not "sucesso"
 * reaches subscribers as a ResponseErrorException, which BaseActivity.showError turns into a
 * message.
 */
package br.com.garvalin.estudecades.data.source.remote

import br.com.garvalin.estudecades.data.Aula
import br.com.garvalin.estudecades.data.Catraca
import br.com.garvalin.estudecades.data.ComentarioForum
import br.com.garvalin.estudecades.data.Forum
import br.com.garvalin.estudecades.data.GetRoteiroProvasItem
import br.com.garvalin.estudecades.data.Horario
import br.com.garvalin.estudecades.data.Menu
import br.com.garvalin.estudecades.data.Nota
import br.com.garvalin.estudecades.data.Noticia
import br.com.garvalin.estudecades.data.Ocorrencia
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Endpoints under estude_cades_novo/: form posts whose fields are named after the parameters. Through
 * RemoteDataSource each reply is the [br.com.garvalin.estudecades.data.Envelope] unwrapped to its
 * retorno; getRoteiroBimestre is read whole, through RemoteDataSourceNew.
 */
interface EstudeCadesService {

    /**
     * The last two fields go together for the logged-in user; the next four endpoints take the
     * same five fields in the same order.
     */
    @FormUrlEncoded @POST("noticias_mobile/getNoticias")
    fun getNoticias(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("idPeriodo") idPeriodo: String,
                    @Field("responsavelLogado") responsavelLogado: String, @Field("cpfResponsavel") cpfResponsavel: String): Single<List<Noticia>>

    /**
     * Returns the same Ocorrencia type that OcorrenciaDao queries by period and bimester.
     */
    @FormUrlEncoded @POST("ocorrencias_mobile/getOcorrencias")
    fun getOcorrencias(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("idPeriodo") idPeriodo: String,
                       @Field("responsavelLogado") responsavelLogado: String, @Field("cpfResponsavel") cpfResponsavel: String): Single<List<Ocorrencia>>

    @FormUrlEncoded @POST("catraca_mobile/getCatraca")
    fun getCatracas(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("idPeriodo") idPeriodo: String,
                    @Field("responsavelLogado") responsavelLogado: String, @Field("cpfResponsavel") cpfResponsavel: String): Single<List<Catraca>>

    @FormUrlEncoded @POST("horarios_mobile/getHorarios")
    fun getHorarios(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("idPeriodo") idPeriodo: String,
                    @Field("responsavelLogado") responsavelLogado: String, @Field("cpfResponsavel") cpfResponsavel: String): Single<List<Horario>>

    @FormUrlEncoded @POST("foruns_mobile/getForuns")
    fun getForuns(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("idPeriodo") idPeriodo: String,
                  @Field("responsavelLogado") responsavelLogado: String, @Field("cpfResponsavel") cpfResponsavel: String): Single<List<Forum>>

    /**
     * Returns a list even though it asks for one idAula.
     */
    @FormUrlEncoded @POST("aulas_mobile/getAula")
    fun getAula(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("matricula") matricula: String,
                @Field("idPeriodo") idPeriodo: String, @Field("idAula") idAula: String): Single<List<Aula>>

    /**
     * Both ends of the range use the yyyy-MM-dd format that AulaApi documents.
     */
    @FormUrlEncoded @POST("aulas_mobile/getAulasIntervalo")
    fun getAulasIntervalo(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("matricula") matricula: String,
                          @Field("idPeriodo") idPeriodo: String, @Field("dataInicial") dataInicial: String, @Field("dataFinal") dataFinal: String): Single<List<Aula>>

    /**
     * Takes only the company and the forum id, with no student or guardian fields.
     */
    @FormUrlEncoded @POST("foruns_mobile/getComentariosForum")
    fun getComentariosForum(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idForum") idForum: String): Single<List<ComentarioForum>>

    /**
     * Needs only the company; the login reply also carries menus in its retornoMenu.
     */
    @FormUrlEncoded @POST("menus_mobile/getMenus")
    fun getMenus(@Field("codigoEmpresa") codigoEmpresa: String): Single<List<Menu>>

    /**
     * The retorno is read as a plain string, which LoginApi passes on as the server's message.
     */
    @FormUrlEncoded @POST("usuarios_mobile/salvarToken")
    fun sendToken(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idUsuario") idUsuario: String, @Field("token") token: String): Single<String>

    /**
     * Gson maps each column to the Nota property of the same name, except idParametro_Avaliacao,
     * which is mapped through its annotation.
     */
    @FormUrlEncoded @POST("notas_mobile/getNotas")
    fun getNotas(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("idPeriodo") idPeriodo: String): Single<List<Nota>>

    /**
     * Adds two filters the lesson endpoints lack, bimestre and idTipoRoteiro.
     */
    @FormUrlEncoded @POST("roteiro_provas_mobile/getRoteiroBimestre")
    fun getRoteiroBimestre(@Field("codigoEmpresa") codigoEmpresa: String, @Field("idAluno") idAluno: String, @Field("matricula") matricula: String,
                           @Field("idPeriodo") idPeriodo: String, @Field("bimestre") bimestre: String,
                           @Field("idTipoRoteiro") idTipoRoteiro: String): Single<List<GetRoteiroProvasItem>>
}
