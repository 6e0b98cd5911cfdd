/*
 * Declares one no-argument call() method for implementers to run.
 */
package app.lock.callback

interface Callback {

    fun call()

}
