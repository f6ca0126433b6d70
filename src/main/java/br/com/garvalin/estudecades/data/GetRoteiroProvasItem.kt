package br.com.garvalin.estudecades.data

/**
 * @param situacao : Classificação do retorno se esta válido ou não. Usado quando não encontra resultado.
 * @param retorno : Conteudo Json para conhecer a tupla que esta sendo lida
 */
data class GetRoteiroProvasItem(val situacao: String,
                                val retorno: List<RoteiroProva>) {
}
