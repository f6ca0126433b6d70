/*
 * Five delivery states, each holding a fixed integer code from 0 to 4 in declaration order.
 */
package br.com.garvalin.estudecades.menus;

enum DeliveryStatus {
	ENTREGUE_PORTARIA(0),
	PAIS_A_CAMINHO(1),
	CANCELADO_PELO_PAI(2),
	PAI_CONFIRMACAO(3),
	PAI_CANCELA_ENTREGA(4);

	private final int code;

	DeliveryStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
}
