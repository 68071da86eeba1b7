/*
 * Declares an empty interface that has no members of its own.
 */
package vn.lordarel.cashiers.data.model

interface Pos365
