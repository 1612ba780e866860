/*
 * Alias letting other packages name the androidx NavController through navhost.
 */
package navhost

typealias NavController = androidx.navigation.NavController
