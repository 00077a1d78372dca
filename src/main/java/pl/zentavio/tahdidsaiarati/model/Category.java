/*
 * Plain holder for one category row: its id, its display name and the name of its icon drawable.
 */
package pl.zentavio.tahdidsaiarati.model;

public class Category {
    public String name;
    public long id;
    public String icon;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }
}
