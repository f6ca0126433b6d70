package br.com.garvalin.estudecades.data

import com.orm.SugarRecord
import j6.c_2
import java.io.Serializable
import org.json.JSONObject
import s6.f_2

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, which
 * SugarRecord needs to build rows reflectively. The generated equals and hashCode cover only these
 * constructor properties, not the id inherited from SugarRecord, so two stored rows holding the
 * same values compare equal.
 */
data class Usuario(
    @c_2("responsavelLogado")
    val responsavelLogado: String = "",

    @c_2("idUsuario")
    val idUsuario: String = "",

    @c_2("id_TipoUsuario")
    val idTipoUsuario: String = "",

    @c_2("nome_responsavel")
    val nomeResponsavel: String = "",

    @c_2("idresponsavel")
    val idResponsavel: String = "",

    @c_2("Primeiro_Acesso")
    var primeiroAcesso: String = "",

    @c_2("matricula")
    @f_2
    val matricula: String = "",

    @c_2("Nome")
    val nomeUsuario: String = "",

    @c_2("idAluno")
    val idAluno: String = "",

    @c_2("instituicao")
    val instituicao: String = "",

    @c_2("idCurso")
    val idCurso: String = "",

    @c_2("curso")
    val curso: String = "",

    @c_2("turno")
    val turno: String = "",

    @c_2("idPeriodo")
    val idPeriodo: String = "",

    @c_2("turma")
    val turma: String = "",

    @c_2("grupo_usuario")
    val grupoUsuario: String = "",

    @c_2("login")
    val login: String = "",

    @c_2("email")
    val email: String = "",

    @c_2("cpf_responsavel")
    val cpfResponsavel: String = "",

    @c_2("serie")
    val serie: String = "",

    @c_2("situacaoAcademica")
    val situacaoAcademica: String = "",

    @c_2("nomeInstituicao")
    val nomeInstituicao: String = "",

    @c_2("latitude")
    val latitude: String = "",

    @c_2("longitude")
    val longitude: String = "",

    @c_2("utlimo_id_historico")
    val utlimoIdHistorico: String = "",

    @c_2("codigoEmpresa")
    val codigoEmpresa: String = "",

    @c_2("logo_instituicao")
    val logoInstituicao: String = "",

    @c_2("foto_aluno")
    var fotoAluno: String = "",

    @c_2("ponto_parada1")
    var ponto_parada1: String = "",

    @c_2("ponto_parada2")
    var ponto_parada2: String = "",

    @c_2("latitude2")
    var latitude2: String = "",

    @c_2("longitude2")
    var longitude2: String = "",

    @c_2("nao_pai_na_porta")
    var nao_pai_na_porta: String ="",

    var selecionado : Boolean = false,

    var ponto_parada_selecionado: String = ""

): SugarRecord(), Serializable {
    // Every key is read with getString, so a missing key throws JSONException and the whole object
    // fails rather than falling back to the empty default. A numeric value is coerced to its text,
    // for example 42 becomes "42". The keys match the strings on each field's annotation.
    // selecionado and ponto_parada_selecionado are never read from the JSON, so they always start
    // at false and "".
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
