/*
 * Declares a memberless marker interface that types can implement as a tag.
 */
package app.lock.callback

interface Lockable
