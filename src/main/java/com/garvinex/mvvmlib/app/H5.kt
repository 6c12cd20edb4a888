package com.garvinex.mvvmlib.app

/**
 * Server config entries. id is the config typeId: it selects the entry when loading the config,
 * matches MDConfigBean.typeId, and (as text) is the SPUtils key under which WelcomeVM caches the
 * entry's url. Every id is unique and above 0, since a typeId of 0 means "no config entry".
 */
enum class H5(val id: Int) {
    // pages opened in the web screen
    USER_AGREEMENT(1),
    REGISTERED_SHOP(2),
    REGISTER_GREEN(3),
    REGISTER_PINK(4),
    REGISTER_BLUE(5),
    A_KEY_TO_REGISTER(6),
    SECOND_SHOP_TURN_URL(7),
    RECTANGE_COUPON_AREA(8),
    RECTANGE_COUPON_PAY_SUCCESS(9),
    HAO_LI(10),
    PUZZLE_GAME(11),
    LUCKY_CARD(12),
    LUCKY_GUESSES(13),
    HERO_COMPETITION_SIGN(14),
    HERO_COMPETITION_SIGN_LUCK(15),
    HERO_COMPETITION_SHARE(16),
    HERO_COMPETITION_RULE(17),
    HERO_LUCK_DRAW(18),
    ZBS_COUPON(19),
    VIDEO_POSTERS(20),
    SHARE_APP_URL(21),
    NOTICE_RULE(22),
    INTEGRAL_RULE(23),

    // texts and tips
    PICK_UP_TIPS(24),
    CONFIRM_ORDER_TIPS(25),
    CONFIRM_ORDER_DJK_TIPS(26),
    EXCHANGE_GROUP_TIPS(27),
    ACTIVITY_EXCHANGE_TIPS(28),
    EXCHANGE_ZONE_TEXT(29),
    BALANCE_WITHDRAW_MARQUEE_TEXT(30),

    // images
    MZ_DETAIL_NOTICE(31),
    DJK_DETAIL_NOTICE(32),
    MZ_FIRST_PLACE_ORDER_IMG(33),
    DJK_FIRST_PLACE_ORDER_IMG(34),
    GREEN_PLACE_ORDER_IMG(35),
    PINK_PLACE_ORDER_IMG(36),
    BLUE_PLACE_ORDER_IMG(37),
    EXCHANGE_ZONE_BANNER(38),
    EXCHANGE_ZONE_BANNER_MZ(39),
    ORDER_SUCCESS_LEFT_LOGO(40),
    PUBLIC_CODE(41),

    // switches and entrances
    ALL_BACKGROUND_LAYER_GRAY(42),
    HOME_PAY_CONFIG(43),
    HOME_EXCHANGE_ACTIVITY(44),
    MD_MIMAL_MALL(45),
    MI_SHOP_ENTER(46),
    PUBLISH_ENTERANCE(47)
}
