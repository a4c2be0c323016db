package com.dradenor.yike.mvp.record.service.score;

/**
 * The room's credits (学分): a score update for a student, taken the same way as a 31027 signal.
 */
public interface IRcdScoreComponentService {
    void updateScore(long userId, int addScore, int totalScore);
}
