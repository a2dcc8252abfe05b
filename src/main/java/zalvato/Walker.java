package zalvato;

public class Walker {
    /**
     * Map id that is passed to every Game call this walker makes.
     */
    public int mapId;
    public int tileX;
    public int tileY;
    public int spawnKind;
    public int layer;
    public int moveKind;
    public int direction;
    public int delayTimer;
    public int reserved;
    /**
     * Four bytes filled by setBytes; only index 2 is read here, as the event id handed to
     * Game.runEvent.
     */
    public byte[] commandBytes;
    /**
     * counters[0] slows frame changes to one every third call by cycling 0, 1, 2; counters[2] is
     * counted down toward zero once per update.
     */
    public int[] counters;
    /**
     * Frame index: direction * 5 plus 0..4 while walking, 20 higher when repeat is set, 40..47 for
     * the action frames, and -1 for no frame.
     */
    public int step;
    /**
     * Selects what update animates: 0 stands, 1 walks and 3 plays the action; any other value
     * skips animation.
     */
    public int phase;
    /**
     * Stays -1 until walkStep probes a tile; a probe result of 0 means the walker moved.
     */
    public int moveResult;
    public boolean autoRun;
    public boolean repeat;

    public Walker() {
        commandBytes = new byte[4];
        counters = new int[3];
        step = -1;
    }

    public void init(int tileX, int tileY, int spawnKind, int layer, int direction, int moveKind, int mapId, int delayTimer, boolean autoRun) {
        this.tileX = tileX;
        this.tileY = tileY;
        this.spawnKind = spawnKind;
        this.layer = layer;
        this.direction = direction;
        this.moveKind = moveKind;
        this.mapId = mapId;
        this.delayTimer = delayTimer;
        this.autoRun = autoRun;
        repeat = autoRun;
        moveResult = -1;
        phase = 0;
        // resetStep already zeroes counters[0]; the loop below clears all three counters anyway.
        resetStep();

        for (int i = 0; i < counters.length; i++) {
            counters[i] = 0;
        }
    }

    /**
     * Each int keeps only its low 8 bits, so 200 is stored as -56, and that is the value runEvent
     * later gets for byte 2.
     */
    public void setBytes(int byte0, int byte1, int byte2, int byte3) {
        commandBytes[0] = (byte)byte0;
        commandBytes[1] = (byte)byte1;
        commandBytes[2] = (byte)byte2;
        commandBytes[3] = (byte)byte3;
    }

    // Two-frame action animation per direction (frames 40..47); the second frame triggers the interaction.
    private void animateAction() {
        switch (direction) {
            case 0:
                // Trace: arriving with any other step sets 40 with the counter at 1, and two more
                // calls bring the counter to 0. The fourth call shows frame 41 and calls interact
                // once, and three calls after that the phase drops to 0. The counter then ends at
                // 1, because the increment below runs after resetStep.
                if (step == 40) {
                    if (counters[0] == 0) {
                        step = 41;
                        Game.interact(mapId, 0);
                    }
                } else if (step == 41) {
                    if (counters[0] == 0) {
                        phase = 0;
                        resetStep();
                    }
                } else {
                    step = 40;
                }
                counters[0]++;
                counters[0] %= 3;
                break;
            case 1:
                if (step == 42) {
                    if (counters[0] == 0) {
                        step = 43;
                        Game.interact(mapId, 1);
                    }
                } else if (step == 43) {
                    if (counters[0] == 0) {
                        phase = 0;
                        resetStep();
                    }
                } else {
                    step = 42;
                }
                counters[0]++;
                counters[0] %= 3;
                break;
            case 2:
                if (step == 44) {
                    if (counters[0] == 0) {
                        step = 45;
                        Game.interact(mapId, 2);
                    }
                } else if (step == 45) {
                    if (counters[0] == 0) {
                        phase = 0;
                        resetStep();
                    }
                } else {
                    step = 44;
                }
                counters[0]++;
                counters[0] %= 3;
                break;
            case 3:
                if (step == 46) {
                    if (counters[0] == 0) {
                        step = 47;
                        Game.interact(mapId, 3);
                    }
                } else if (step == 47) {
                    if (counters[0] == 0) {
                        phase = 0;
                        resetStep();
                    }
                } else {
                    step = 46;
                }
                counters[0]++;
                counters[0] %= 3;
                break;
        }

    }

    // Each direction owns five walking frames starting at direction * 5.
    private void resetStep() {
        step = direction * 5;
        counters[0] = 0;
    }

    private void walkStep() {
        // Cleared first, so a call that only snaps the frame reports that no tile was probed.
        moveResult = -1;
        // Strips the +20 repeat offset that update adds. In Java, -1 % 20 stays -1, which then
        // falls into the out-of-range reset below.
        step %= 20;
        switch (direction) {
            case 0:
                // A step outside this direction's block, as after a turn or a reset, snaps to the
                // standing frame and skips movement for this call.
                if (step < 0 || step >= 5) {
                    step = 0;
                    break;
                }
                // The frame advances only when the counter is 0 and cycles 1, 2, 3, 4, 1, so
                // standing frame 0 is never shown again during the walk.
                if (counters[0] == 0) {
                    step++;
                    if (step == 5) {
                        step = 1;
                    }
                }
                counters[0]++;
                counters[0] %= 3;
                // Direction 0 probes the tile above (y - 1); 1 probes below, 2 left and 3 right.
                // The probe and the shift run on every call, not only when the frame advances.
                moveResult = Game.checkTile(mapId, tileX, tileY - 1);
                if (moveResult == 0) {
                    shiftPosition(0, -1);
                }
                break;

            case 1:
                if (step < 5 || step >= 10) {
                    step = 5;
                    break;
                }
                if (counters[0] == 0) {
                    step++;
                    if (step == 10) {
                        step = 6;
                    }
                }
                counters[0]++;
                counters[0] %= 3;
                moveResult = Game.checkTile(mapId, tileX, tileY + 1);
                if (moveResult == 0) {
                    shiftPosition(0, 1);
                }
                break;

            case 2:
                if (step < 10 || step >= 15) {
                    step = 10;
                    break;
                }
                if (counters[0] == 0) {
                    step++;
                    if (step == 15) {
                        step = 11;
                    }
                }
                counters[0]++;
                counters[0] %= 3;
                moveResult = Game.checkTile(mapId, tileX - 1, tileY);
                if (moveResult == 0) {
                    shiftPosition(-1, 0);
                }
                break;

            case 3:
                if (step < 15 || step >= 20) {
                    step = 15;
                    break;
                }
                if (counters[0] == 0) {
                    step++;
                    if (step == 20) {
                        step = 16;
                    }
                }
                counters[0]++;
                counters[0] %= 3;
                moveResult = Game.checkTile(mapId, tileX + 1, tileY);
                if (moveResult == 0) {
                    shiftPosition(1, 0);
                }
                break;
        }
    }

    public void update() {
        switch (phase) {
            case 0:
                // Resetting on every call makes a change of direction show up at once while
                // standing.
                resetStep();
                if (repeat) {
                    // The offset moves step into 20..39, and walkStep removes it with % 20 on the
                    // next walk.
                    step += 20;
                }
                break;

            case 1:
                walkStep();
                if (repeat) {
                    step += 20;
                }
                break;

            // The action frames get no repeat offset, so 40..47 stay as they are.
            case 3:
                animateAction();
                break;
        }
        
        // Update never changes delayTimer, so this block runs on every call once delayTimer is
        // zero or below. moveKind 0 sets state 7 and moveKind 3 sets state 8, each with a timer of
        // 60; other kinds leave the state alone.
        if (delayTimer <= 0) {
            if (moveKind == 0) {
                Game.state = 7;
                Game.stateTimer = 60;
            } else if (moveKind == 3) {
                Game.state = 8;
                Game.stateTimer = 60;
            }

            if (autoRun) {
                // A step of -1 makes the next walkStep treat the frame as out of range and restart
                // it.
                step = -1;
                Game.runEvent(commandBytes[2]);
            }
        }
        
        // The counter stops at zero and never goes negative.
        if (counters[2] > 0) {
            counters[2]--;
        }
    }

    /**
     * Applies the offset with no tile check; walkStep calls it only after checkTile returns 0.
     */
    public void shiftPosition(int dx, int dy) {
        tileX += dx;
        tileY += dy;
    }

    /**
     * Sets the absolute position with no tile check and leaves step and phase unchanged.
     */
    public void setPosition(int tileX, int tileY) {
        this.tileX = tileX;
        this.tileY = tileY;
    }
}
