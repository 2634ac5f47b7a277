package uk.co.valroro.api.service

import uk.co.valroro.model.Group

/**
 * The server's answer for one group: the group under the "group" key.
 */
class IndividualGroup(val group: Group?)
