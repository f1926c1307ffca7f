package com.talvetra.wowo.ar

/**复刻人的ID*/
const val ID_EXCHANGE_STAR_FACE: Long = -2

/**猜男女的ID*/
const val ID_EXCHANGE_2_FACE: Long = -3
