/*
 * Declares a marker interface without members, usable as a type tag.
 */
package app.lock.callback

interface Searchable
