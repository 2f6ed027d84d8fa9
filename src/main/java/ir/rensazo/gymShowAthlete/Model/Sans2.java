package ir.rensazo.gymShowAthlete.Model;

/**
 * A class session of a gym's timetable: id, title, day, coach, genre and the hours it
 * runs from and to, all Strings as the timetable gives them.
 */
public class Sans2 {
    /**
     * Every value, the hours and day included, is kept as raw text. Ordering sessions by time
     * needs parsing first.
     */
    String id, title, day, coach, genre, from, to;

    /**
     * Seven Strings in a row: the arguments must follow id, title, day, coach, genre, from, to, or
     * values swap without any error.
     */
    public Sans2(String id, String title, String day, String coach, String genre, String from,
                 String to) {
        this.id = id;
        this.title = title;
        this.day = day;
        this.coach = coach;
        this.genre = genre;
        this.from = from;
        this.to = to;
    }

    public String getGenre() {
        return genre;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDay() {
        return day;
    }

    public String getCoach() {
        return coach;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
