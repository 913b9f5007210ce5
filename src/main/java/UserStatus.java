/**
 * Holds per-slot game stats in parallel three-element arrays indexed by currentSlot, and copies
 * slots 0 and 1 to and from one 28-byte record at storage index 3. Slot 2, currentSlot and alive
 * live only in memory, so they are lost between runs. The field defaults, resetRecords and the
 * new-game reset in GameThread all use 0 for the counters and 3, 3, 3, 7 for speeds, ranges,
 * reloads and capacities.
 */
public final class UserStatus {
    public int[] legsWon = new int[3];
    public int[] levels = new int[3];
    public int[] stocks = new int[3];
    public int[] stamina = new int[3];
    public int[] health = new int[3];
    public int[] energy = new int[3];
    public int[] morale = new int[3];
    public int[] ammo = new int[3];
    public int[] supplies = new int[3];
    public int[] speeds = new int[]{3, 3, 3};
    public int[] ranges = new int[]{3, 3, 3};
    public int[] reloads = new int[]{3, 3, 3};
    public int[] capacities = new int[]{7, 7, 7};
    /**
     * Read by GameThread after a session to decide whether a second one follows.
     */
    public boolean alive;
    public int currentSlot;
    /**
     * Only entries 0 and 1 are stored; mode 0 in GameThread needs the slot's entry to be 1.
     */
    public int[] raceUnderway = new int[3];

    /**
     * The layout is 13 bytes per slot, with slot 0 at 0 to 12 and slot 1 at 13 to 25, then both
     * raceUnderway flags at 26 and 27; it must match save and resetRecords.
     */
    public final void load() {
        try {
            // Bytes are sign-extended on the way in, so a stored 200 comes back as -56. A record
            // shorter than 28 bytes stops at the first missing index and keeps the values copied
            // so far.
            byte[] data = RecordStorage.getRecord(3);
            this.legsWon[0] = data[0];
            this.levels[0] = data[1];
            this.stocks[0] = data[2];
            this.stamina[0] = data[3];
            this.health[0] = data[4];
            this.energy[0] = data[5];
            this.morale[0] = data[6];
            this.ammo[0] = data[7];
            this.supplies[0] = data[8];
            this.speeds[0] = data[9];
            this.ranges[0] = data[10];
            this.reloads[0] = data[11];
            this.capacities[0] = data[12];
            this.legsWon[1] = data[13];
            this.levels[1] = data[14];
            this.stocks[1] = data[15];
            this.stamina[1] = data[16];
            this.health[1] = data[17];
            this.energy[1] = data[18];
            this.morale[1] = data[19];
            this.ammo[1] = data[20];
            this.supplies[1] = data[21];
            this.speeds[1] = data[22];
            this.ranges[1] = data[23];
            this.reloads[1] = data[24];
            this.capacities[1] = data[25];
            this.raceUnderway[0] = data[26];
            this.raceUnderway[1] = data[27];
        } catch (Exception e) {
            System.out.println("UserStatus. Error en load: " + e);
        }
    }

    public final void save() {
        try {
            // Each int is cast to a byte, which keeps its low 8 bits, so values outside -128 to
            // 127 wrap; any failure is dropped silently.
            byte[] data = new byte[28];
            data[0] = (byte) this.legsWon[0];
            data[1] = (byte) this.levels[0];
            data[2] = (byte) this.stocks[0];
            data[3] = (byte) this.stamina[0];
            data[4] = (byte) this.health[0];
            data[5] = (byte) this.energy[0];
            data[6] = (byte) this.morale[0];
            data[7] = (byte) this.ammo[0];
            data[8] = (byte) this.supplies[0];
            data[9] = (byte) this.speeds[0];
            data[10] = (byte) this.ranges[0];
            data[11] = (byte) this.reloads[0];
            data[12] = (byte) this.capacities[0];
            data[13] = (byte) this.legsWon[1];
            data[14] = (byte) this.levels[1];
            data[15] = (byte) this.stocks[1];
            data[16] = (byte) this.stamina[1];
            data[17] = (byte) this.health[1];
            data[18] = (byte) this.energy[1];
            data[19] = (byte) this.morale[1];
            data[20] = (byte) this.ammo[1];
            data[21] = (byte) this.supplies[1];
            data[22] = (byte) this.speeds[1];
            data[23] = (byte) this.ranges[1];
            data[24] = (byte) this.reloads[1];
            data[25] = (byte) this.capacities[1];
            data[26] = (byte) this.raceUnderway[0];
            data[27] = (byte) this.raceUnderway[1];
            // Index 3 is store record id 4, the third of the four placeholders GameThread adds on
            // first run.
            RecordStorage.setRecord(3, data);
        } catch (Exception e) {
        }
    }

    /**
     * Writes the default record without touching any instance, so a UserStatus already in memory
     * must call load() to see the defaults.
     */
    public static void resetRecords() {
        try {
            byte[] data = new byte[28];
            data[0] = 0;
            data[1] = 0;
            data[2] = 0;
            data[3] = 0;
            data[4] = 0;
            data[5] = 0;
            data[6] = 0;
            data[7] = 0;
            data[8] = 0;
            data[9] = 3;
            data[10] = 3;
            data[11] = 3;
            data[12] = 7;
            data[13] = 0;
            data[14] = 0;
            data[15] = 0;
            data[16] = 0;
            data[17] = 0;
            data[18] = 0;
            data[19] = 0;
            data[20] = 0;
            data[21] = 0;
            data[22] = 3;
            data[23] = 3;
            data[24] = 3;
            data[25] = 7;
            data[26] = 0;
            data[27] = 0;
            RecordStorage.setRecord(3, data);
        } catch (Exception e) {
        }
    }
}
