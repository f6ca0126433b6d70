/*
 * Holds one user record received as JSON and stored locally through Sugar ORM's SugarRecord. A
 * record can be built in two ways: Gson maps keys to properties through the @SerializedName
 * annotations, or the secondary constructor reads the same keys one by one from an org.json
 * JSONObject. Each text field defaults to an empty string. Two fields, selecionado and
 * ponto_parada_selecionado, are never read by the secondary constructor, so a record built that
 * way always starts with false and an empty string there.
 */
package br.com.garvalin.estudecades.data

import com.orm.SugarRecord
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.json.JSONObject

/**
 * Every primary constructor parameter has a default, so Kotlin also generates a no-argument
 * constructor. Gson can use it, which leaves any key absent from the JSON at its default instead
 * of failing. Data class equals, hashCode and copy cover only these parameters, so the id
 * inherited from SugarRecord takes no part in them. Only the var properties, such as
 * primeiroAcesso, fotoAluno and the stop fields, can change after creation.
 */
data class Usuario(
    @SerializedName("responsavelLogado")
    val responsavelLogado: String = "",

    @SerializedName("idUsuario")
    val idUsuario: String = "",

    @SerializedName("id_TipoUsuario")
    val idTipoUsuario: String = "",

    @SerializedName("nome_responsavel")
    val nomeResponsavel: String = "",

    @SerializedName("idresponsavel")
    val idResponsavel: String = "",

    @SerializedName("Primeiro_Acesso")
    var primeiroAcesso: String = "",

    @SerializedName("matricula")
    val matricula: String = "",

    @SerializedName("Nome")
    val nomeUsuario: String = "",

    @SerializedName("idAluno")
    val idAluno: String = "",

    @SerializedName("instituicao")
    val instituicao: String = "",

    @SerializedName("idCurso")
    val idCurso: String = "",

    @SerializedName("curso")
    val curso: String = "",

    @SerializedName("turno")
    val turno: String = "",

    @SerializedName("idPeriodo")
    val idPeriodo: String = "",

    @SerializedName("turma")
    val turma: String = "",

    @SerializedName("grupo_usuario")
    val grupoUsuario: String = "",

    @SerializedName("login")
    val login: String = "",

    @SerializedName("email")
    val email: String = "",

    @SerializedName("cpf_responsavel")
    val cpfResponsavel: String = "",

    @SerializedName("serie")
    val serie: String = "",

    @SerializedName("situacaoAcademica")
    val situacaoAcademica: String = "",

    @SerializedName("nomeInstituicao")
    val nomeInstituicao: String = "",

    @SerializedName("latitude")
    val latitude: String = "",

    @SerializedName("longitude")
    val longitude: String = "",

    @SerializedName("utlimo_id_historico")
    val utlimoIdHistorico: String = "",

    @SerializedName("codigoEmpresa")
    val codigoEmpresa: String = "",

    @SerializedName("logo_instituicao")
    val logoInstituicao: String = "",

    @SerializedName("foto_aluno")
    var fotoAluno: String = "",

    @SerializedName("ponto_parada1")
    var ponto_parada1: String = "",

    @SerializedName("ponto_parada2")
    var ponto_parada2: String = "",

    @SerializedName("latitude2")
    var latitude2: String = "",

    @SerializedName("longitude2")
    var longitude2: String = "",

    @SerializedName("nao_pai_na_porta")
    var nao_pai_na_porta: String ="",

    var selecionado : Boolean = false,

    var ponto_parada_selecionado: String = ""

): SugarRecord(), Serializable {
    // Unlike the Gson path, each getString call throws JSONException when its key is missing, so
    // one absent key fails the whole build. Values that are not strings are coerced, so the number
    // 42 becomes "42", and a JSON null comes back as the text "null" rather than an empty string.
    constructor(jsonObject: JSONObject) : this(
        responsavelLogado = jsonObject.getString("responsavelLogado"),
        idUsuario = jsonObject.getString("idUsuario"),
        idTipoUsuario = jsonObject.getString("id_TipoUsuario"),
        nomeResponsavel = jsonObject.getString("nome_responsavel"),
        idResponsavel = jsonObject.getString("idresponsavel"),
        primeiroAcesso = jsonObject.getString("Primeiro_Acesso"),
        matricula = jsonObject.getString("matricula"),
        nomeUsuario = jsonObject.getString("Nome"),
        idAluno = jsonObject.getString("idAluno"),
        instituicao = jsonObject.getString("instituicao"),
        idCurso = jsonObject.getString("idCurso"),
        curso = jsonObject.getString("curso"),
        turno = jsonObject.getString("turno"),
        idPeriodo = jsonObject.getString("idPeriodo"),
        turma = jsonObject.getString("turma"),
        grupoUsuario = jsonObject.getString("grupo_usuario"),
        login = jsonObject.getString("login"),
        email = jsonObject.getString("email"),
        cpfResponsavel = jsonObject.getString("cpf_responsavel"),
        serie = jsonObject.getString("serie"),
        situacaoAcademica = jsonObject.getString("situacaoAcademica"),
        nomeInstituicao = jsonObject.getString("nomeInstituicao"),
        latitude = jsonObject.getString("latitude"),
        longitude = jsonObject.getString("longitude"),
        utlimoIdHistorico = jsonObject.getString("utlimo_id_historico"),
        codigoEmpresa = jsonObject.getString("codigoEmpresa"),
        logoInstituicao = jsonObject.getString("logo_instituicao"),
        fotoAluno = jsonObject.getString("foto_aluno"),
        ponto_parada1 = jsonObject.getString("ponto_parada1"),
        ponto_parada2 = jsonObject.getString("ponto_parada2"),
        latitude2 = jsonObject.getString("latitude2"),
        longitude2 = jsonObject.getString("longitude2"),
        nao_pai_na_porta = jsonObject.getString("nao_pai_na_porta")
    )
}
