/*
 * Declares no members and, being package-private, is visible only inside this package.
 */
package com.quadavio.poetroll.retrofit;

interface Smaple {
}
