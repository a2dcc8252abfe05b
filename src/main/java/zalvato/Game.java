package zalvato;

/**
 * The game's state and tile maps, as Walker uses them. interact and runEvent only report: the
 * game's interactions and event scripts are not in this project, so each prints what was asked.
 */
public class Game {
    public static int state;
    public static int stateTimer;
    // maps[mapId][row][column] holds tile codes; 0 is free ground, any other code blocks.
    public static int[][][] maps;

    // The tile code at column x, row y; a tile off the map answers 1, like a wall.
    public static int checkTile(int mapId, int x, int y) {
        int[][] map = maps[mapId];
        if (y < 0 || y >= map.length || x < 0 || x >= map[y].length) {
            return 1;
        }
        return map[y][x];
    }

    public static void interact(int mapId, int direction) {
        System.out.println("interact map " + mapId + " direction " + direction);
    }

    public static void runEvent(int event) {
        System.out.println("event " + event);
    }
}
