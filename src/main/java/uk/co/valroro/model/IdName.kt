/*
 * Combines WithId and WithDisplayName into one interface with no members of its own.
 */
package uk.co.valroro.model

interface IdName: WithId, WithDisplayName
