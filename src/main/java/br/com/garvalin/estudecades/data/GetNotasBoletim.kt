package br.com.garvalin.estudecades.data

/**
 * @param idAluno : Referencia do aluno que fez o acesso ao APP
 * @param idPeriodo : ano do aluno
 * @param idBimestre : bimestre atual do aluno
 */

data class GetNotasBoletim (var codigoEmpresa: String = "",
                            var idAluno: String = "",
                            var idPeriodo: String = "",
                            var idBimestre: String = ""){
}
