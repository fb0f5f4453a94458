package app.ui;

/**
 * One menu item of a category as the menu service returns it (restuarantMenuList element); every
 * value is kept as the text of its tag. state holds Active ("true"/"false") and is flipped by
 * CategoryAdapter after the server accepts a change.
 */
public class CategoryItem {
    public String name;
    public String id;
    public String state;
    public String catering;
    public String description;
    public String gluten;
    public String ordering;
    public String pickup;
    public String popular;
    public String price;
    public String raw;
    public String spicy;
    public String veg;
    public String viewOnly;

    public CategoryItem(String name, String id, String state, String catering, String description,
                        String gluten, String ordering, String pickup, String popular, String price,
                        String raw, String spicy, String veg, String viewOnly) {
        this.name = name;
        this.id = id;
        this.state = state;
        this.catering = catering;
        this.description = description;
        this.gluten = gluten;
        this.ordering = ordering;
        this.pickup = pickup;
        this.popular = popular;
        this.price = price;
        this.raw = raw;
        this.spicy = spicy;
        this.veg = veg;
        this.viewOnly = viewOnly;
    }
}
