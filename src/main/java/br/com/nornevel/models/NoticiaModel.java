/*
 * Declares an empty news model with no fields or methods.
 */
package br.com.nornevel.models;

public class NoticiaModel {
}
