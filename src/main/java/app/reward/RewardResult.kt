/*
 * A mutable holder for a reward request's status code and reward text.
 */
package app.reward

class RewardResult(var code: Int, var rewardContent: String)
