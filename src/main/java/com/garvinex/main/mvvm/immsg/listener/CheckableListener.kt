/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.garvinex.main.mvvm.immsg.listener

interface CheckableListener
