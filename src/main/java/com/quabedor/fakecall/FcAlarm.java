package com.quabedor.fakecall;

/**
 * One scheduled item stored in FcMyDatabase. A call has the type "Call"; photo is an image path
 * or "false" for none, and time is text in the pattern "HH mm dd MMM yyyy".
 */
public class FcAlarm {
    /**
     * Stays 0 until addAlarm stores the row. addAlarm never reads it, so the caller sets it from
     * the returned row id before scheduling.
     */
    int id;
    String type, name, number, photo, time;

    public FcAlarm(int id, String type, String name, String number, String photo, String time) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.number = number;
        this.photo = photo;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTime() {
        return time;
    }
}
