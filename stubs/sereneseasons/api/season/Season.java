// Stand-in for the seasons mod's seasons, in the order of its year.
package sereneseasons.api.season;

public enum Season {
    SPRING, SUMMER, AUTUMN, WINTER
}
