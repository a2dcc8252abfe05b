/*
 * Reads a level file into the shared tile maps and a list of Walkers, then runs a fixed number of
 * ticks. Each tick updates every walker first and then prints one line per walker with its tile,
 * direction, step, phase, move result and the shared state and stateTimer. maps must be built
 * before any update runs, because checkTile reads it. main fills maps only after the whole file is
 * read, so every map is complete before the first tick.
 */
package zalvato;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The game's state and tile maps, as Walker uses them, and the start that runs a level. interact
 * and runEvent only report: the game's interactions and event scripts are not in this project, so
 * each prints what was asked.
 */
public class Game {
    /**
     * main never assigns state or stateTimer; it only prints them, so any value shown comes from
     * code run during update.
     */
    public static int state;
    public static int stateTimer;
    // maps[mapId][row][column] holds tile codes; 0 is free ground, any other code blocks.
    public static int[][][] maps;

    // The tile code at column x, row y; a tile off the map answers 1, like a wall.
    public static int checkTile(int mapId, int x, int y) {
        // Only x and y are range-checked: a mapId outside maps throws. Each row is checked against
        // its own length, so rows of different lengths work.
        int[][] map = maps[mapId];
        // With the single row "0002", x = 4 is past the row's length 4, so the answer is 1.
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

    /**
     * args[0] is a level file, args[1] the number of ticks. Each line of the level is "map" (starts
     * the next map), a row of digits (one tile code each) or "walker" with init's nine arguments,
     * the phase and the four command bytes.
     */
    public static void main(String[] args) throws IOException {
        // Rows collect per map here and become arrays only after the whole file is read.
        List<List<int[]>> mapList = new ArrayList<>();
        List<Walker> walkers = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(args[0]))) {
            // A row line must come after a "map" line, or mapList.get(-1) throws. An empty line
            // gives the word "" and adds a zero-length row.
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "map":
                    mapList.add(new ArrayList<>());
                    break;
                case "walker":
                    // Word 9 is autoRun; every other word after "walker" is a number.
                    int[] numbers = new int[words.length];
                    for (int i = 1; i < words.length; i++) {
                        if (i != 9) {
                            numbers[i] = Integer.parseInt(words[i]);
                        }
                    }
                    Walker walker = new Walker();
                    // parseBoolean gives true only for "true" in any letter case; every other word
                    // gives false.
                    walker.init(numbers[1], numbers[2], numbers[3], numbers[4], numbers[5], numbers[6], numbers[7], numbers[8], Boolean.parseBoolean(words[9]));
                    walker.setBytes(numbers[11], numbers[12], numbers[13], numbers[14]);
                    // Word 10 becomes the phase and words 11 to 14 the command bytes, so a line
                    // with phase 1 and bytes "0 0 0 0" ends with "1 0 0 0 0".
                    walker.phase = numbers[10];
                    walkers.add(walker);
                    break;
                default:
                    // Only the first word counts. Each character minus '0' gives 0 to 9 for
                    // digits; any other character gives some other code without a check.
                    int[] row = new int[words[0].length()];
                    for (int i = 0; i < row.length; i++) {
                        row[i] = words[0].charAt(i) - '0';
                    }
                    mapList.get(mapList.size() - 1).add(row);
            }
        }
        maps = new int[mapList.size()][][];
        for (int i = 0; i < maps.length; i++) {
            // A map with no rows becomes an empty array.
            maps[i] = mapList.get(i).toArray(new int[0][]);
        }

        int ticks = Integer.parseInt(args[1]);
        // Ticks are numbered from 1, so a count of 0 or less prints nothing.
        for (int tick = 1; tick <= ticks; tick++) {
            // All walkers update before any line prints, so every line of a tick shows the state
            // left after the whole tick.
            for (Walker walker : walkers) {
                walker.update();
            }
            for (int i = 0; i < walkers.size(); i++) {
                Walker w = walkers.get(i);
                System.out.println("tick " + tick + " walker " + i + " at " + w.tileX + "," + w.tileY + " dir " + w.direction
                        + " step " + w.step + " phase " + w.phase + " moved " + w.moveResult + " state " + state + " timer " + stateTimer);
            }
        }
    }
}
