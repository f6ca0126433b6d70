/*
 * A list of NotasBoletimItem that behaves exactly like ArrayList, because every override only
 * returns the superclass result.
 */
package br.com.garvalin.estudecades.data

class NotasBoletim : ArrayList<NotasBoletimItem>(){
    /**
     * Matching uses NotasBoletimItem's data-class equals, so items whose properties are all equal
     * count as the same element.
     */
    override fun contains(element: NotasBoletimItem): Boolean {
        return super.contains(element)
    }

    override fun indexOf(element: NotasBoletimItem): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: NotasBoletimItem): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: NotasBoletimItem): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): NotasBoletimItem {
        return super.removeAt(index)
    }

}
