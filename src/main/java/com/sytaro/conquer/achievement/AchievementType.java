/*
 * Achievement categories, each rendering as the lowercase section name Achievement keys entries
 * under.
 */
package com.sytaro.conquer.achievement;

public enum AchievementType {
    SHOTS("shots"), WINS("wins"), GAMES("games"), KILLS("kills"), DEATHS("deaths"), POINTS("points");

    String str;
    AchievementType(String str){
        this.str = str;
    }

    @Override
    public String toString(){
        return str;
    }
}
