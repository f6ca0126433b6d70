/*
 * Subclasses FileProvider without changes, giving the app its own provider class.
 */
package br.com.garvalin.estudecades.helpers;

import androidx.core.content.FileProvider;

public class AppFileProvider extends FileProvider {
}
