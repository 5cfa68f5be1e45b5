/*
 * Models one row of a custom card-sort list: either a title row carrying titleContent or a card
 * row wrapping a WorkbenchCard, plus a flag for whether the card is displayed.
 */
package com.selnotro.atwork.modules.workbench.model

import com.selnotro.atwork.infrastructure.model.workbench.WorkbenchCard
import com.selnotro.atwork.infrastructure.utils.StringUtils
import java.util.Random

class WorkbenchCustomSortCardItem {

    var id: Long = 0

    var titleContent: String? = null

    var card: WorkbenchCard? = null

    var cardDisplay = true

    val isTitle: Boolean
        get() = !StringUtils.isEmpty(titleContent)

    constructor() : this(null, null, true)

    constructor(titleContent: String?, card: WorkbenchCard?, cardDisplay: Boolean) {
        this.titleContent = titleContent
        this.card = card
        this.cardDisplay = cardDisplay

        // Card rows reuse the card's id, and other rows get a random Long so they still carry an
        // id.
        if (card != null) {
            id = card.id
        } else {
            id = Random().nextLong()
        }

    }
}
