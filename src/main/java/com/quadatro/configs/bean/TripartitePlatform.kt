/*
 * Plain holder for one network entry, filled from a placement's saved JSON and row. As the store
 * reads it back, a missing revenue share becomes NaN and a missing template 1.
 */
package com.quadatro.configs.bean

/** One ad network's placement within a placement's bidding or waterfall list. */
class TripartitePlatform {
    var tripartitePlatformPlacementId: String? = null
    var tripartitePlatformAppId: String = ""
    var tripartitePlatformName: String? = null
    var shakeFlag: Int = 0
    var bidPass: Int = 0
    var price: Int = 0
    var rs: Double = 0.0
    var timeOut: Int = 0
    var totalTimeOut: Int = 0
    var placementGroupId: String? = null
    var placementGroupName: String? = null
    var experimentId: Int? = null
    var experimentTag: String? = null
    var template: Int = 1
    var clickAreaExpansion: Int = 0
    var biddingGroupTimeout: Int? = null
    var waterfallGroupTimeout: Int? = null
    var waterfallRequestMode: Int? = null
    var waterfallConcurrentNum: Int? = null
}
