// Stand-in for the seasons mod's season state.
package sereneseasons.api.season;

public interface ISeasonState {
    Season getSeason();
}
