/*
 * Bundles a streak summary: the current streak length as an int, the longest streak as a Streak
 * object, and a list of StreakWeek day entries, all set by the constructor and exposed through
 * getters and setters.
 */
package ir.rensazo.gymShowAthlete.Model;

import java.util.List;

public class StreakResult {
    int currentStreak;
    Streak longestStreak;
    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * getStreakWeeks, and null is accepted.
     */
    List<StreakWeek> streakWeeks;

    /**
     * longestStreak and streakWeeks may be null, because nothing here checks them.
     */
    public StreakResult(int currentStreak, Streak longestStreak, List<StreakWeek> streakWeeks) {
        this.currentStreak = currentStreak;
        this.longestStreak = longestStreak;
        this.streakWeeks = streakWeeks;
    }

    public int getCurrentStreak() {
        return currentStreak;
    }

    public Streak getLongestStreak() {
        return longestStreak;
    }

    public List<StreakWeek> getStreakWeeks() {
        return streakWeeks;
    }

    public void setCurrentStreak(int currentStreak) {
        this.currentStreak = currentStreak;
    }

    public void setLongestStreak(Streak longestStreak) {
        this.longestStreak = longestStreak;
    }

    public void setStreakWeeks(List<StreakWeek> streakWeeks) {
        this.streakWeeks = streakWeeks;
    }
}
