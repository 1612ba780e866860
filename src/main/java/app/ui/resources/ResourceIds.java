/*
 * Gives named integer positions and the integer id arrays those positions index into: code picks
 * one ATTRS_ array and reads the slot that an ID_ constant names. Nothing in the class ties a
 * constant to a particular array, so each caller must pair them itself. A value at or past the
 * chosen array's length throws ArrayIndexOutOfBoundsException. The ID_ fields are compile-time
 * constants that the compiler copies into every class using them, while the arrays are built once
 * during class initialization and shared by all readers. The class declares only static fields
 * and, being abstract, cannot be instantiated directly.
 */
package app.ui.resources;

/**
 * Attribute index constants and the attribute id arrays they index into.
 */
public abstract class ResourceIds {

    /**
     * ID_G through ID_Z count 0 to 19 without a gap, one step per letter, so together they cover
     * the first 20 slots of whichever array they are used with. An array shorter than that, such
     * as the 6-entry ATTRS_e, accepts only ID_G to ID_L (0 to 5) from this run. Because these are
     * constant variables, a changed value here reaches other classes only once they are
     * recompiled.
     */
    public static final int ID_G = 0;
    public static final int ID_H = 1;
    public static final int ID_I = 2;
    public static final int ID_J = 3;
    public static final int ID_K = 4;
    public static final int ID_L = 5;
    public static final int ID_M = 6;
    public static final int ID_N = 7;
    public static final int ID_O = 8;
    public static final int ID_P = 9;
    public static final int ID_Q = 10;
    public static final int ID_R = 11;
    public static final int ID_S = 12;
    public static final int ID_T = 13;
    public static final int ID_U = 14;
    public static final int ID_V = 15;
    public static final int ID_W = 16;
    public static final int ID_X = 17;
    public static final int ID_Y = 18;
    public static final int ID_Z = 19;
    /**
     * The count restarts at 0 here: ID_l to ID_t run 0 to 8, so ID_l and ID_G hold the same value
     * and pick the same slot when applied to the same array. Which array a constant is meant for
     * is not recorded anywhere in this class; the value alone decides the slot.
     */
    public static final int ID_l = 0;
    public static final int ID_m = 1;
    public static final int ID_n = 2;
    public static final int ID_o = 3;
    public static final int ID_p = 4;
    public static final int ID_q = 5;
    public static final int ID_r = 6;
    public static final int ID_s = 7;
    public static final int ID_t = 8;
    /**
     * ID_w, ID_x and ID_y form a third run, 0 to 2, which fits any array of three or more entries,
     * such as the 3-entry ATTRS_v, where ID_y = 2 names the last slot.
     */
    public static final int ID_w = 0;
    public static final int ID_x = 1;
    public static final int ID_y = 2;
    /**
     * From here the names end in a digit, and runs that share a digit continue across the change
     * of letter case rather than in file order: ID_u0 to ID_z0 hold 0 to 5, ID_A0 takes 6, and the
     * run climbs one per letter to ID_P0 = 21. The fields are listed by name, so consecutive
     * values do not sit on consecutive lines.
     */
    public static final int ID_A0 = 6;
    /**
     * ID_A1 = 28 follows ID_z1 = 27 in the digit-1 run. In a 29-entry array such as ATTRS_a, 28 is
     * the last legal index, and the next value in the run, ID_B1 = 29, would already be out of
     * range there.
     */
    public static final int ID_A1 = 28;
    /**
     * ID_A2 = 9 continues the run that starts at ID_r2 = 0 and reaches ID_z2 = 8; it then climbs
     * one per letter to ID_D2 = 12.
     */
    public static final int ID_A2 = 9;
    /**
     * ID_A3 = 7 continues ID_t3 to ID_z3 (0 to 6), and the run goes on one per letter to ID_J3 =
     * 16.
     */
    public static final int ID_A3 = 7;
    /**
     * ID_A4 = 1 follows ID_z4 = 0, so ID_z4 and ID_A4 are neighbouring slots even though they sit
     * far apart in this listing.
     */
    public static final int ID_A4 = 1;
    /**
     * ID_A5 = 7 follows ID_u5 to ID_z5 (1 to 6). The value 7 is also held by ID_A3, ID_A6 and
     * ID_B0, so equal values name the same entry only when the same array is read.
     */
    public static final int ID_A5 = 7;
    /**
     * ID_A6 = 7 follows ID_t6 to ID_z6 (0 to 6); among the uppercase digit-6 names this run goes
     * only as far as ID_C6 = 9.
     */
    public static final int ID_A6 = 7;
    /**
     * ID_A7 = 20 follows ID_g7 to ID_z7 (0 to 19), and the run ends at ID_G7 = 26.
     */
    public static final int ID_A7 = 20;
    /**
     * ID_A8 = 28 sits inside the longest unbroken run in the class: ID_a8 to ID_z8 give 2 to 27,
     * ID_A8 to ID_Z8 give 28 to 53, and ID_a9 to ID_h9 continue with 54 to 61. For example, ID_Z8
     * = 53 and ID_a9 = 54 are adjacent slots.
     */
    public static final int ID_A8 = 28;
    public static final int ID_B0 = 7;
    /**
     * ID_B1 and ID_B8 are both 29. The digit-1 and digit-8 names hold equal values for every
     * letter from A through J and part only at K.
     */
    public static final int ID_B1 = 29;
    public static final int ID_B2 = 10;
    public static final int ID_B3 = 8;
    public static final int ID_B4 = 2;
    public static final int ID_B5 = 8;
    public static final int ID_B6 = 8;
    public static final int ID_B7 = 21;
    public static final int ID_B8 = 29;
    public static final int ID_C0 = 8;
    public static final int ID_C1 = 30;
    public static final int ID_C2 = 11;
    public static final int ID_C3 = 9;
    public static final int ID_C4 = 3;
    public static final int ID_C5 = 9;
    public static final int ID_C6 = 9;
    public static final int ID_C7 = 22;
    public static final int ID_C8 = 30;
    public static final int ID_D0 = 9;
    public static final int ID_D1 = 31;
    public static final int ID_D2 = 12;
    public static final int ID_D3 = 10;
    public static final int ID_D4 = 4;
    public static final int ID_D5 = 10;
    public static final int ID_D7 = 23;
    public static final int ID_D8 = 31;
    public static final int ID_E0 = 10;
    public static final int ID_E1 = 32;
    /**
     * ID_E2 = 15 jumps from ID_D2 = 12, so slots 13 and 14 have no name in this run.
     */
    public static final int ID_E2 = 15;
    public static final int ID_E3 = 11;
    /**
     * ID_E4 = 6 skips 5 after ID_D4 = 4; from here the uppercase digit-4 run climbs one per letter
     * to ID_I4 = 10.
     */
    public static final int ID_E4 = 6;
    public static final int ID_E5 = 11;
    public static final int ID_E7 = 24;
    public static final int ID_E8 = 32;
    public static final int ID_F0 = 11;
    public static final int ID_F1 = 33;
    public static final int ID_F2 = 16;
    public static final int ID_F3 = 12;
    public static final int ID_F4 = 7;
    public static final int ID_F5 = 12;
    /**
     * ID_F6 starts a separate uppercase digit-6 run, 2 to 6 up to ID_J6, whose values overlap
     * those of the ID_t6 to ID_z6 run; for instance, ID_F6 and ID_v6 both equal 2.
     */
    public static final int ID_F6 = 2;
    public static final int ID_F7 = 25;
    public static final int ID_F8 = 33;
    public static final int ID_G0 = 12;
    public static final int ID_G1 = 34;
    public static final int ID_G3 = 13;
    public static final int ID_G4 = 8;
    public static final int ID_G5 = 13;
    public static final int ID_G6 = 3;
    public static final int ID_G7 = 26;
    public static final int ID_G8 = 34;
    public static final int ID_H0 = 13;
    public static final int ID_H1 = 35;
    /**
     * ID_H2 = 0 does not continue the ID_A2 to ID_F2 run (9 to 16); it names the first slot.
     */
    public static final int ID_H2 = 0;
    public static final int ID_H3 = 14;
    public static final int ID_H4 = 9;
    public static final int ID_H5 = 14;
    public static final int ID_H6 = 4;
    public static final int ID_H8 = 35;
    public static final int ID_I0 = 14;
    public static final int ID_I1 = 36;
    public static final int ID_I3 = 15;
    public static final int ID_I4 = 10;
    public static final int ID_I5 = 15;
    public static final int ID_I6 = 5;
    /**
     * ID_I7 restarts at 0 and climbs one per letter to ID_S7 = 10; after that, ID_T7 = 12 and
     * ID_U7 = 14 each skip one value.
     */
    public static final int ID_I7 = 0;
    public static final int ID_I8 = 36;
    public static final int ID_J0 = 15;
    public static final int ID_J1 = 37;
    public static final int ID_J3 = 16;
    public static final int ID_J5 = 16;
    public static final int ID_J6 = 6;
    public static final int ID_J7 = 1;
    public static final int ID_J8 = 37;
    public static final int ID_K0 = 16;
    /**
     * ID_K1 = 39 skips 38, while ID_K8 takes 38, so from K onward the digit-1 and digit-8 names no
     * longer agree: ID_M1 = 41 but ID_M8 = 40.
     */
    public static final int ID_K1 = 39;
    /**
     * ID_K3 = 19 skips 17 and 18 after ID_J3 = 16, then the run continues to ID_M3 = 21.
     */
    public static final int ID_K3 = 19;
    public static final int ID_K5 = 17;
    public static final int ID_K7 = 2;
    public static final int ID_K8 = 38;
    public static final int ID_L0 = 17;
    public static final int ID_L1 = 40;
    public static final int ID_L3 = 20;
    public static final int ID_L5 = 18;
    public static final int ID_L7 = 3;
    public static final int ID_L8 = 39;
    public static final int ID_M0 = 18;
    public static final int ID_M1 = 41;
    /**
     * ID_M2, ID_N2 and ID_O2 form a short run, 0 to 2.
     */
    public static final int ID_M2 = 0;
    public static final int ID_M3 = 21;
    /**
     * ID_M4 and ID_N4 give 0 and 1; the same pair of values recurs under ID_P4/ID_Q4, ID_T4/ID_U4
     * and ID_X4/ID_Y4, each a separate short run.
     */
    public static final int ID_M4 = 0;
    public static final int ID_M5 = 19;
    public static final int ID_M7 = 4;
    public static final int ID_M8 = 40;
    public static final int ID_N0 = 19;
    public static final int ID_N2 = 1;
    public static final int ID_N4 = 1;
    public static final int ID_N5 = 20;
    /**
     * ID_N6 restarts at 0 and rises one per letter to ID_W6 = 9, a run of ten consecutive slots.
     */
    public static final int ID_N6 = 0;
    public static final int ID_N7 = 5;
    public static final int ID_N8 = 41;
    public static final int ID_O0 = 20;
    public static final int ID_O2 = 2;
    /**
     * ID_O3 to ID_R3 give 0 to 3. ID_T3 then restarts at 1 and runs to ID_X3 = 5, after which
     * ID_Y3 = 7 skips 6.
     */
    public static final int ID_O3 = 0;
    public static final int ID_O5 = 21;
    public static final int ID_O6 = 1;
    public static final int ID_O7 = 6;
    public static final int ID_O8 = 42;
    public static final int ID_P0 = 21;
    /**
     * ID_P1, ID_Q1 and ID_R1 give 0 to 2; ID_T1/ID_U1 and ID_W1/ID_X1/ID_Y1 repeat the same low
     * values as separate runs.
     */
    public static final int ID_P1 = 0;
    public static final int ID_P3 = 1;
    public static final int ID_P4 = 0;
    public static final int ID_P5 = 22;
    public static final int ID_P6 = 2;
    public static final int ID_P7 = 7;
    public static final int ID_P8 = 43;
    /**
     * ID_Q0 = 23 skips 22 after ID_P0 = 21, ending the digit-0 run that began at ID_u0 = 0.
     */
    public static final int ID_Q0 = 23;
    public static final int ID_Q1 = 1;
    public static final int ID_Q3 = 2;
    public static final int ID_Q4 = 1;
    public static final int ID_Q5 = 23;
    public static final int ID_Q6 = 3;
    public static final int ID_Q7 = 8;
    public static final int ID_Q8 = 44;
    public static final int ID_R1 = 2;
    public static final int ID_R3 = 3;
    public static final int ID_R5 = 24;
    public static final int ID_R6 = 4;
    public static final int ID_R7 = 9;
    public static final int ID_R8 = 45;
    public static final int ID_S5 = 25;
    public static final int ID_S6 = 5;
    public static final int ID_S7 = 10;
    public static final int ID_S8 = 46;
    public static final int ID_T1 = 0;
    public static final int ID_T3 = 1;
    public static final int ID_T4 = 0;
    public static final int ID_T5 = 26;
    public static final int ID_T6 = 6;
    /**
     * ID_T7 = 12 skips 11, and ID_U7 = 14 skips 13. The lowercase digit-7 run, by contrast, covers
     * 0 to 19 with no gap.
     */
    public static final int ID_T7 = 12;
    public static final int ID_T8 = 47;
    public static final int ID_U0 = 3;
    public static final int ID_U1 = 1;
    public static final int ID_U3 = 2;
    public static final int ID_U4 = 1;
    public static final int ID_U5 = 27;
    public static final int ID_U6 = 7;
    public static final int ID_U7 = 14;
    public static final int ID_U8 = 48;
    public static final int ID_V3 = 3;
    public static final int ID_V4 = 2;
    public static final int ID_V5 = 28;
    public static final int ID_V6 = 8;
    public static final int ID_V8 = 49;
    /**
     * ID_W0, ID_W1 and ID_W7 all hold 0, so each names the first slot of whatever array it is
     * applied to.
     */
    public static final int ID_W0 = 0;
    public static final int ID_W1 = 0;
    public static final int ID_W3 = 4;
    /**
     * ID_W5 = 31 skips 29 and 30 after ID_V5 = 28; the digit-5 run then continues one per letter
     * to ID_Z5 = 34.
     */
    public static final int ID_W5 = 31;
    public static final int ID_W6 = 9;
    public static final int ID_W7 = 0;
    public static final int ID_W8 = 50;
    public static final int ID_X1 = 1;
    public static final int ID_X3 = 5;
    /**
     * ID_X4, ID_Y4 and ID_Z4 give 0 to 2, while ID_z4 = 0 followed by ID_A4 = 1 forms yet another
     * run with the same low values.
     */
    public static final int ID_X4 = 0;
    public static final int ID_X5 = 32;
    public static final int ID_X8 = 51;
    public static final int ID_Y1 = 2;
    public static final int ID_Y3 = 7;
    public static final int ID_Y4 = 1;
    public static final int ID_Y5 = 33;
    public static final int ID_Y7 = 0;
    public static final int ID_Y8 = 52;
    public static final int ID_Z0 = 0;
    public static final int ID_Z3 = 8;
    public static final int ID_Z4 = 2;
    public static final int ID_Z5 = 34;
    public static final int ID_Z7 = 1;
    public static final int ID_Z8 = 53;
    /**
     * ID_a0 to ID_g0 run 20 to 26, a separate digit-0 run whose first two values repeat ID_O0 = 20
     * and ID_P0 = 21.
     */
    public static final int ID_a0 = 20;
    public static final int ID_a1 = 1;
    public static final int ID_a4 = 9;
    /**
     * ID_a6 = 35 is far from every other digit-6 value, which otherwise stay between 0 and 9.
     */
    public static final int ID_a6 = 35;
    /**
     * ID_a8 = 2 opens the run that passes through ID_z8 = 27 and ID_A8 = 28 and ends at ID_r9 =
     * 73; slots 0 and 1 lie before it.
     */
    public static final int ID_a8 = 2;
    public static final int ID_a9 = 54;
    public static final int ID_b0 = 21;
    public static final int ID_b1 = 3;
    public static final int ID_b4 = 10;
    public static final int ID_b8 = 3;
    public static final int ID_b9 = 55;
    public static final int ID_c0 = 22;
    public static final int ID_c1 = 4;
    /**
     * ID_c5 to ID_g5 give 0 to 4, a run separate from the one that starts at ID_u5 = 1.
     */
    public static final int ID_c5 = 0;
    public static final int ID_c8 = 4;
    public static final int ID_c9 = 56;
    public static final int ID_d0 = 23;
    public static final int ID_d1 = 5;
    /**
     * ID_d4 to ID_m4 run 0 to 9 with no gap.
     */
    public static final int ID_d4 = 0;
    public static final int ID_d5 = 1;
    public static final int ID_d8 = 5;
    public static final int ID_d9 = 57;
    public static final int ID_e0 = 24;
    public static final int ID_e1 = 6;
    /**
     * ID_e3, ID_f3 and ID_g3 give 0 to 2, low values that ID_l3 to ID_r3 and ID_t3 to ID_z3 also
     * use.
     */
    public static final int ID_e3 = 0;
    public static final int ID_e4 = 1;
    public static final int ID_e5 = 2;
    public static final int ID_e8 = 6;
    public static final int ID_e9 = 58;
    public static final int ID_f0 = 25;
    public static final int ID_f1 = 7;
    public static final int ID_f3 = 1;
    public static final int ID_f4 = 2;
    public static final int ID_f5 = 3;
    public static final int ID_f8 = 7;
    public static final int ID_f9 = 59;
    public static final int ID_g0 = 26;
    public static final int ID_g1 = 8;
    public static final int ID_g3 = 2;
    public static final int ID_g4 = 3;
    public static final int ID_g5 = 4;
    /**
     * ID_g7 = 0 starts the digit-7 run that carries on through ID_A7, covering 0 through 26 with
     * 27 names.
     */
    public static final int ID_g7 = 0;
    public static final int ID_g8 = 8;
    public static final int ID_g9 = 60;
    public static final int ID_h1 = 9;
    public static final int ID_h4 = 4;
    public static final int ID_h6 = 0;
    public static final int ID_h7 = 1;
    public static final int ID_h8 = 9;
    public static final int ID_h9 = 61;
    /**
     * ID_i0 to ID_q0 run 1 to 9, one per letter.
     */
    public static final int ID_i0 = 1;
    public static final int ID_i1 = 10;
    public static final int ID_i4 = 5;
    public static final int ID_i7 = 2;
    public static final int ID_i8 = 10;
    /**
     * ID_i9 = 64 jumps from ID_h9 = 61, leaving 62 and 63 unnamed; the run then climbs to ID_r9 =
     * 73.
     */
    public static final int ID_i9 = 64;
    public static final int ID_j0 = 2;
    public static final int ID_j1 = 11;
    public static final int ID_j4 = 6;
    public static final int ID_j7 = 3;
    public static final int ID_j8 = 11;
    public static final int ID_j9 = 65;
    public static final int ID_k0 = 3;
    public static final int ID_k1 = 12;
    public static final int ID_k4 = 7;
    public static final int ID_k7 = 4;
    public static final int ID_k8 = 12;
    public static final int ID_k9 = 66;
    public static final int ID_l0 = 4;
    public static final int ID_l1 = 13;
    /**
     * ID_l3 to ID_r3 give 0 to 6.
     */
    public static final int ID_l3 = 0;
    public static final int ID_l4 = 8;
    public static final int ID_l6 = 0;
    public static final int ID_l7 = 5;
    public static final int ID_l8 = 13;
    public static final int ID_l9 = 67;
    public static final int ID_m0 = 5;
    public static final int ID_m1 = 14;
    public static final int ID_m3 = 1;
    public static final int ID_m4 = 9;
    public static final int ID_m7 = 6;
    public static final int ID_m8 = 14;
    public static final int ID_m9 = 68;
    public static final int ID_n0 = 6;
    public static final int ID_n1 = 15;
    public static final int ID_n3 = 2;
    public static final int ID_n6 = 0;
    public static final int ID_n7 = 7;
    public static final int ID_n8 = 15;
    public static final int ID_n9 = 69;
    public static final int ID_o0 = 7;
    public static final int ID_o1 = 16;
    /**
     * ID_o2 and ID_p2 give 0 and 1; ID_r2 restarts at 0 for the run that reaches ID_F2.
     */
    public static final int ID_o2 = 0;
    public static final int ID_o3 = 3;
    /**
     * ID_o4 to ID_v4 run 0 to 7; ID_w4 = 11 and ID_x4 = 12 then skip 8 to 10.
     */
    public static final int ID_o4 = 0;
    public static final int ID_o7 = 8;
    public static final int ID_o8 = 16;
    public static final int ID_o9 = 70;
    public static final int ID_p0 = 8;
    public static final int ID_p1 = 17;
    public static final int ID_p2 = 1;
    public static final int ID_p3 = 4;
    public static final int ID_p4 = 1;
    public static final int ID_p6 = 0;
    public static final int ID_p7 = 9;
    public static final int ID_p8 = 17;
    public static final int ID_p9 = 71;
    public static final int ID_q0 = 9;
    public static final int ID_q1 = 18;
    public static final int ID_q3 = 5;
    public static final int ID_q4 = 2;
    public static final int ID_q7 = 10;
    public static final int ID_q8 = 18;
    public static final int ID_q9 = 72;
    public static final int ID_r1 = 19;
    public static final int ID_r2 = 0;
    public static final int ID_r3 = 6;
    public static final int ID_r4 = 3;
    public static final int ID_r7 = 11;
    public static final int ID_r8 = 19;
    /**
     * ID_r9 = 73 is the largest value in the class. It fits only arrays of at least 74 entries:
     * ATTRS_X7 has exactly 74, so 73 is its last slot, and ATTRS_E has 127.
     */
    public static final int ID_r9 = 73;
    public static final int ID_s1 = 20;
    public static final int ID_s2 = 1;
    public static final int ID_s4 = 4;
    public static final int ID_s7 = 12;
    public static final int ID_s8 = 20;
    public static final int ID_t1 = 21;
    public static final int ID_t2 = 2;
    /**
     * ID_t3 to ID_z3 give 0 to 6 and continue into ID_A3 = 7.
     */
    public static final int ID_t3 = 0;
    public static final int ID_t4 = 5;
    /**
     * ID_t6 to ID_z6 give 0 to 6 and continue into ID_A6 = 7.
     */
    public static final int ID_t6 = 0;
    public static final int ID_t7 = 13;
    public static final int ID_t8 = 21;
    /**
     * ID_t9, ID_u9 and ID_v9 give 0 to 2, far below the ID_a9 to ID_r9 run of 54 to 73.
     */
    public static final int ID_t9 = 0;
    /**
     * ID_u0 to ID_z0 give 0 to 5 and lead into ID_A0 = 6.
     */
    public static final int ID_u0 = 0;
    public static final int ID_u1 = 22;
    public static final int ID_u2 = 3;
    public static final int ID_u3 = 1;
    public static final int ID_u4 = 6;
    /**
     * ID_u5 to ID_z5 give 1 to 6 and lead into ID_A5 = 7.
     */
    public static final int ID_u5 = 1;
    public static final int ID_u6 = 1;
    public static final int ID_u7 = 14;
    public static final int ID_u8 = 22;
    public static final int ID_u9 = 1;
    public static final int ID_v0 = 1;
    public static final int ID_v1 = 23;
    public static final int ID_v2 = 4;
    public static final int ID_v3 = 2;
    public static final int ID_v4 = 7;
    public static final int ID_v5 = 2;
    public static final int ID_v6 = 2;
    public static final int ID_v7 = 15;
    public static final int ID_v8 = 23;
    public static final int ID_v9 = 2;
    public static final int ID_w0 = 2;
    public static final int ID_w1 = 24;
    public static final int ID_w2 = 5;
    public static final int ID_w3 = 3;
    public static final int ID_w4 = 11;
    public static final int ID_w5 = 3;
    public static final int ID_w6 = 3;
    public static final int ID_w7 = 16;
    public static final int ID_w8 = 24;
    public static final int ID_x0 = 3;
    public static final int ID_x1 = 25;
    public static final int ID_x2 = 6;
    public static final int ID_x3 = 4;
    public static final int ID_x4 = 12;
    public static final int ID_x5 = 4;
    public static final int ID_x6 = 4;
    public static final int ID_x7 = 17;
    public static final int ID_x8 = 25;
    public static final int ID_y0 = 4;
    public static final int ID_y1 = 26;
    public static final int ID_y2 = 7;
    public static final int ID_y3 = 5;
    public static final int ID_y5 = 5;
    public static final int ID_y6 = 5;
    public static final int ID_y7 = 18;
    public static final int ID_y8 = 26;
    public static final int ID_z0 = 5;
    public static final int ID_z1 = 27;
    public static final int ID_z2 = 8;
    public static final int ID_z3 = 6;
    /**
     * ID_z4 = 0 leads into ID_A4 = 1 and on to ID_D4 = 4.
     */
    public static final int ID_z4 = 0;
    public static final int ID_z5 = 6;
    public static final int ID_z6 = 6;
    public static final int ID_z7 = 19;
    public static final int ID_z8 = 27;

    /**
     * ATTRS_a has 29 entries in ascending order, so its indexes run 0 to 28; for instance, index
     * 12 holds 2130969127. Being final fixes only the array reference: the elements stay writable,
     * and because every caller shares this one array, a write to it is seen by all of them.
     */
    public static final int[] ATTRS_a = {2130968663, 2130968671, 2130968672, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130969071, 2130969094, 2130969095, 2130969127, 2130969266, 2130969274, 2130969280, 2130969281, 2130969285, 2130969305, 2130969331, 2130969466, 2130969628, 2130969686, 2130969695, 2130969696, 2130969885, 2130969889, 2130970031, 2130970045};
    /**
     * ATTRS_b holds one entry, so 0 is its only legal index; ATTRS_c and several later arrays are
     * also one element long.
     */
    public static final int[] ATTRS_b = {16842931};
    /**
     * Reading any ATTRS_ field first triggers class initialization, which builds all of these
     * arrays at once, in the order written. Reading an ID_ constant does not trigger it, because
     * the compiler substitutes the value.
     */
    public static final int[] ATTRS_c = {16843071};
    /**
     * ATTRS_d has length 0, so every index, 0 included, throws ArrayIndexOutOfBoundsException, and
     * only its length is usable. ATTRS_z is a separate empty array, so the two compare unequal
     * with == even though their contents match.
     */
    public static final int[] ATTRS_d = new int[0];
    /**
     * ATTRS_e shares its first two entries with ATTRS_a but differs from index 2 on, so a slot
     * number taken for one of these arrays does not select the same value in the other.
     */
    public static final int[] ATTRS_e = {2130968663, 2130968671, 2130968877, 2130969266, 2130969889, 2130970045};
    public static final int[] ATTRS_f = {2130969157, 2130969312};
    public static final int[] ATTRS_g = {16842994, 2130968750, 2130968755, 2130969454, 2130969455, 2130969623, 2130969787, 2130969795};
    /**
     * ATTRS_h and ATTRS_Z6 hold the same six values in the same order, yet they are distinct array
     * objects; writing an element of one leaves the other unchanged.
     */
    public static final int[] ATTRS_h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_i = {16842960, 16843161};
    /**
     * ATTRS_j starts with the lone value of ATTRS_a7, which is also the second entry of ATTRS_i,
     * so that value sits at index 0 here but at index 1 there.
     */
    public static final int[] ATTRS_j = {16843161, 16843849, 16843850, 16843851};
    public static final int[] ATTRS_k = {16842964, 16843919, 16844096, 2130969127, 2130969158, 2130969441, 2130969442, 2130969443, 2130969875};
    public static final int[] ATTRS_u = {2130969865, 2130969866, 2130969871, 2130969872};
    public static final int[] ATTRS_v = {2130969437, 2130969438, 2130969439};
    public static final int[] ATTRS_z = new int[0];
    public static final int[] ATTRS_A = {16843033, 2130969853, 2130970028, 2130970029};
    public static final int[] ATTRS_B = {16843074, 2130970022, 2130970023, 2130970024};
    public static final int[] ATTRS_C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * ATTRS_D has 22 entries, indexes 0 to 21, so any index constant above 21 overruns it.
     */
    public static final int[] ATTRS_D = {16842804, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130969107, 2130969108, 2130969109, 2130969110, 2130969112, 2130969113, 2130969114, 2130969115, 2130969131, 2130969190, 2130969233, 2130969242, 2130969361, 2130969446, 2130969933, 2130969988};
    /**
     * ATTRS_E is the largest array, with 127 entries, so every ID_ constant in this class (the
     * largest being 73) is a legal index for it.
     */
    public static final int[] ATTRS_E = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968616, 2130968618, 2130968619, 2130968620, 2130968621, 2130968647, 2130968713, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968757, 2130968758, 2130968820, 2130968831, 2130968890, 2130968891, 2130968892, 2130968894, 2130968895, 2130968896, 2130968897, 2130968922, 2130968924, 2130968946, 2130968993, 2130969091, 2130969092, 2130969093, 2130969097, 2130969102, 2130969120, 2130969121, 2130969124, 2130969125, 2130969126, 2130969280, 2130969299, 2130969450, 2130969451, 2130969452, 2130969453, 2130969456, 2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462, 2130969463, 2130969464, 2130969657, 2130969658, 2130969659, 2130969685, 2130969687, 2130969703, 2130969705, 2130969706, 2130969707, 2130969736, 2130969737, 2130969738, 2130969739, 2130969845, 2130969846, 2130969896, 2130969956, 2130969958, 2130969959, 2130969960, 2130969962, 2130969963, 2130969964, 2130969965, 2130969976, 2130969977, 2130970048, 2130970049, 2130970052, 2130970053, 2130970101, 2130970116, 2130970117, 2130970118, 2130970119, 2130970120, 2130970121, 2130970122, 2130970123, 2130970124, 2130970125};
    /**
     * ATTRS_F has 27 entries, indexes 0 to 26.
     */
    public static final int[] ATTRS_F = {2130968645, 2130968664, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130969282, 2130969283, 2130969360, 2130969553, 2130969557, 2130969635, 2130969637, 2130970099, 2130970100};
    public static final int[] ATTRS_h0 = {16843065, 2130969271, 2130969306, 2130969311, 2130969567, 2130969779, 2130969781, 2130970061, 2130970064, 2130970071};
    public static final int[] ATTRS_r0 = {2130968617, 2130968673, 2130969127, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969275, 2130969562, 2130969627, 2130969649, 2130969651, 2130969652, 2130969717};
    public static final int[] ATTRS_s0 = {16843072, 2130968967, 2130969325, 2130969743, 2130969751};
    public static final int[] ATTRS_t0 = {16843039, 16843040, 16843840, 2130968673, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968704, 2130968705, 2130968706, 2130968707, 2130969259, 2130969492, 2130969493, 2130969494, 2130969649, 2130969651, 2130969652, 2130969656, 2130969743, 2130969751, 2130969775};
    public static final int[] ATTRS_R0 = {2130968622};
    public static final int[] ATTRS_S0 = {2130969702, 2130969774};
    /**
     * ATTRS_T0 begins with the single value of ATTRS_c, followed by the first entry of ATTRS_s0.
     */
    public static final int[] ATTRS_T0 = {16843071, 16843072, 2130968772, 2130968773, 2130968774, 2130968778, 2130968779, 2130968782, 2130968984, 2130968985, 2130968987, 2130968988, 2130968990};
    /**
     * ATTRS_V0 holds eleven consecutive values, so its entry at index i equals 2130968784 + i;
     * index 10, the last, holds 2130968794.
     */
    public static final int[] ATTRS_V0 = {2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794};
    public static final int[] ATTRS_X0 = {16843016, 2130968817, 2130968818, 2130968819};
    public static final int[] ATTRS_Y0 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968823, 2130968824, 2130968828, 2130968829, 2130968832, 2130968833, 2130968834, 2130968836, 2130968837, 2130968838, 2130968839, 2130968840, 2130968841, 2130968842, 2130968847, 2130968848, 2130968849, 2130968851, 2130968870, 2130968871, 2130968872, 2130968873, 2130968874, 2130968875, 2130968876, 2130969143, 2130969272, 2130969286, 2130969290, 2130969721, 2130969743, 2130969751, 2130969784, 2130969978, 2130969993};
    public static final int[] ATTRS_N1 = {2130968822, 2130968843, 2130968844, 2130968845, 2130969740, 2130969796, 2130969797};
    public static final int[] ATTRS_O1 = {2130969307, 2130969309, 2130969310};
    public static final int[] ATTRS_S1 = {2130968866, 2130968869};
    public static final int[] ATTRS_V1 = {2130968867, 2130969531, 2130969741};
    public static final int[] ATTRS_Z1 = {2130968881, 2130968882, 2130968883, 2130968991, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164, 2130969165, 2130969166, 2130969167, 2130969175, 2130969244, 2130969556, 2130969730, 2130969732, 2130969876, 2130970031, 2130970033, 2130970034, 2130970041, 2130970044, 2130970047};
    public static final int[] ATTRS_a2 = {2130969375, 2130969376};
    public static final int[] ATTRS_b2 = {16843173, 16843551, 16844359, 2130968623, 2130969356};
    public static final int[] ATTRS_c2 = {16843015, 2130968747, 2130968759, 2130968760};
    /**
     * ATTRS_d2 and ATTRS_g2 share a long common prefix, but ATTRS_g2 inserts two values after
     * index 12, so 16843551 is at index 13 here and at index 15 there. Later shared entries are
     * offset as well, so one index constant cannot serve both arrays.
     */
    public static final int[] ATTRS_d2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968693, 2130968694, 2130968695, 2130968816, 2130968973, 2130968974, 2130969106, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969262, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969435, 2130969440, 2130969617, 2130969618, 2130969665, 2130969673, 2130969678, 2130969697, 2130969698, 2130969699, 2130970074, 2130970076, 2130970078, 2130970107};
    /**
     * ATTRS_e2 overlaps ATTRS_d2 heavily but already differs at index 1, where it holds 16842965
     * and ATTRS_d2 holds 16842960.
     */
    public static final int[] ATTRS_e2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699, 16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968693, 2130968694, 2130968695, 2130968816, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968970, 2130968973, 2130968974, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969262, 2130969369, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969435, 2130969436, 2130969440};
    public static final int[] ATTRS_f2 = {2130968976, 2130969677};
    /**
     * ATTRS_g2 also lists 2130968969 and 2130969089, which ATTRS_d2 lacks, shifting its later
     * positions further from those of ATTRS_d2.
     */
    public static final int[] ATTRS_g2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968627, 2130968630, 2130968693, 2130968694, 2130968695, 2130968816, 2130968969, 2130968973, 2130968974, 2130969089, 2130969106, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969227, 2130969228, 2130969229, 2130969230, 2130969231, 2130969262, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969411, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969435, 2130969440, 2130969617, 2130969618, 2130969665, 2130969673, 2130969678, 2130969699, 2130970076, 2130970078};
    public static final int[] ATTRS_h2 = {2130969355, 2130969874};
    public static final int[] ATTRS_i2 = {16842931, 2130969372, 2130969373, 2130969374, 2130969423, 2130969433, 2130969434};
    public static final int[] ATTRS_j2 = {2130968644, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969070, 2130969072, 2130969073, 2130969074, 2130969564};
    public static final int[] ATTRS_k2 = {2130968642, 2130968643, 2130968692, 2130968889, 2130969111, 2130969258, 2130969844, 2130970003};
    /**
     * ATTRS_l2 is one element long; its value also appears at index 12 of ATTRS_a and inside
     * larger arrays such as ATTRS_k and ATTRS_m2.
     */
    public static final int[] ATTRS_l2 = {2130969127};
    public static final int[] ATTRS_m2 = {2130968880, 2130969127, 2130969168, 2130969169, 2130969272, 2130969784, 2130969788};
    public static final int[] ATTRS_n2 = {2130968696, 2130968697};
    public static final int[] ATTRS_q2 = {16842766, 2130968673, 2130968674, 2130968711, 2130969127, 2130969143, 2130969183, 2130969184, 2130969272, 2130969284, 2130969555, 2130969694, 2130969721, 2130969743, 2130969751, 2130969784, 2130970094};
    /**
     * ATTRS_G2 holds just the first entry of ATTRS_n2, so index 0 selects the same value in both,
     * while index 1 is legal only in ATTRS_n2.
     */
    public static final int[] ATTRS_G2 = {2130968696};
    public static final int[] ATTRS_I2 = {2130969343, 2130969447};
    public static final int[] ATTRS_J2 = {2130969234, 2130969235, 2130969236, 2130969237, 2130969238, 2130969239, 2130969240};
    public static final int[] ATTRS_K2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969232, 2130969241, 2130969242, 2130969243, 2130970083};
    public static final int[] ATTRS_L2 = {16843017, 16843264, 2130969246};
    /**
     * ATTRS_P2 and ATTRS_Q2 differ only by the middle entry 16842960, so 16842961 sits at index 2
     * here but at index 1 in ATTRS_Q2; an index taken for one array picks a different value in the
     * other.
     */
    public static final int[] ATTRS_P2 = {16842755, 16842960, 16842961};
    public static final int[] ATTRS_Q2 = {16842755, 16842961};
    public static final int[] ATTRS_R2 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] ATTRS_S2 = {16843173, 16844052};
    public static final int[] ATTRS_T2 = {2130968625, 2130968708, 2130968734, 2130968992, 2130969058, 2130969300, 2130969301, 2130969302, 2130969303, 2130969647, 2130969724, 2130969725, 2130969727, 2130970109};
    public static final int[] ATTRS_U2 = {2130969492, 2130969493, 2130969494, 2130969649, 2130969651, 2130969652, 2130969654, 2130969656};
    public static final int[] ATTRS_V2 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969063, 2130969254, 2130969617, 2130969619, 2130970074, 2130970076, 2130970078};
    /**
     * ATTRS_W2 and ATTRS_Y2 both have 21 entries and agree on the first 16. At index 16, ATTRS_W2
     * holds 2130970111 and ATTRS_Y2 holds 2130970110, and through index 20 each ATTRS_Y2 entry
     * stays one below its ATTRS_W2 counterpart.
     */
    public static final int[] ATTRS_W2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969063, 2130969254, 2130969617, 2130969619, 2130970076, 2130970078, 2130970111, 2130970112, 2130970113, 2130970114, 2130970115};
    public static final int[] ATTRS_X2 = {2130969063, 2130969106, 2130969254, 2130969353, 2130969619, 2130969665, 2130969667, 2130969668, 2130969669, 2130969670, 2130969798, 2130970076};
    public static final int[] ATTRS_Y2 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130969063, 2130969254, 2130969617, 2130969619, 2130970076, 2130970078, 2130970110, 2130970111, 2130970112, 2130970113, 2130970114};
    public static final int[] ATTRS_Z2 = {2130969254, 2130969619, 2130969620, 2130969621, 2130969638, 2130969640, 2130969641, 2130970080, 2130970081, 2130970082, 2130970103, 2130970104, 2130970105};
    /**
     * ATTRS_a3 shares many values with ATTRS_d2 and ATTRS_g2 but leaves out 16842960 and 16842972
     * near the start, so the shared values sit at other positions here.
     */
    public static final int[] ATTRS_a3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702, 2130968693, 2130968694, 2130968695, 2130968816, 2130968973, 2130968974, 2130969262, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969394, 2130969395, 2130969396, 2130969397, 2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969408, 2130969409, 2130969410, 2130969412, 2130969413, 2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969419, 2130969420, 2130969421, 2130969422, 2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429, 2130969430, 2130969431, 2130969432, 2130969435, 2130969440, 2130969554, 2130969559, 2130969566, 2130969570};
    public static final int[] ATTRS_b3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130969095, 2130969100, 2130969560, 2130969782};
    public static final int[] ATTRS_c3 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] ATTRS_d3 = {2130969304, 2130969308, 2130970070};
    public static final int[] ATTRS_h3 = {16843436, 16843437};
    public static final int[] ATTRS_i3 = {2130968666, 2130968667, 2130968668, 2130968669, 2130968673};
    public static final int[] ATTRS_j3 = {2130969503, 2130969504, 2130969505, 2130969506, 2130969507, 2130969508};
    public static final int[] ATTRS_k3 = {16843296, 16843916, 2130969119, 2130969791, 2130969792, 2130969793, 2130969794};
    public static final int[] ATTRS_s3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968673, 2130968674, 2130969001, 2130969127, 2130969285, 2130969287, 2130969288, 2130969289, 2130969291, 2130969292, 2130969721, 2130969743, 2130969751, 2130969877, 2130969878, 2130970046};
    public static final int[] ATTRS_N3 = {16842766, 2130968821, 2130969740, 2130969797};
    public static final int[] ATTRS_S3 = {16843277, 2130968673, 2130969078, 2130969079, 2130969080, 2130969081, 2130969633, 2130969704, 2130970127, 2130970128, 2130970129};
    public static final int[] ATTRS_c4 = {16843191, 16843192, 16843193, 16843194, 2130969322, 2130969336, 2130969337, 2130969344, 2130969345, 2130969350};
    public static final int[] ATTRS_n4 = {16843237, 2130968775, 2130968823, 2130968825, 2130968826, 2130968827, 2130968828, 2130969721, 2130969743, 2130969751, 2130969868, 2130969877, 2130969878};
    public static final int[] ATTRS_y4 = {16843015, 2130968747, 2130968749, 2130968751, 2130968752, 2130968759, 2130968815, 2130968830, 2130969146, 2130969153, 2130970096};
    public static final int[] ATTRS_J4 = {2130969869, 2130969870};
    public static final int[] ATTRS_K4 = {2130969096, 2130969098, 2130969099, 2130969101, 2130969362};
    public static final int[] ATTRS_L4 = {2130968759, 2130970096};
    /**
     * ATTRS_O4 holds a pair that also appears, adjacent and in the same order, inside arrays such
     * as ATTRS_s0, ATTRS_t0, ATTRS_s5, ATTRS_D6 and ATTRS_X7, each time starting at a different
     * index: 3 in ATTRS_s0, but 62 in ATTRS_X7.
     */
    public static final int[] ATTRS_O4 = {2130969743, 2130969751};
    public static final int[] ATTRS_R4 = {2130970007, 2130970008, 2130970009, 2130970010, 2130970065, 2130970066, 2130970067};
    /**
     * ATTRS_S4 and ATTRS_W4 differ only at index 0; indexes 1 and 2 select the same values in
     * both.
     */
    public static final int[] ATTRS_S4 = {16843958, 16844159, 2130969446};
    public static final int[] ATTRS_W4 = {16842804, 16844159, 2130969446};
    public static final int[] ATTRS_a5 = {2130968673, 2130968868, 2130969354};
    public static final int[] ATTRS_b5 = {2130969467, 2130969469, 2130969627, 2130969886, 2130970032};
    public static final int[] ATTRS_h5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] ATTRS_i5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968624, 2130968977, 2130969291, 2130969292, 2130969636, 2130969780, 2130970055};
    public static final int[] ATTRS_j5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969693, 2130969879};
    public static final int[] ATTRS_k5 = {2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576};
    public static final int[] ATTRS_l5 = {2130968627, 2130968630, 2130969106, 2130969616, 2130969618, 2130969665, 2130969697, 2130969698, 2130969699, 2130970076};
    public static final int[] ATTRS_m5 = {2130969639, 2130969642};
    public static final int[] ATTRS_n5 = {2130968638, 2130969059, 2130969369, 2130969577, 2130969617, 2130969785};
    public static final int[] ATTRS_o5 = {2130969082, 2130969370};
    public static final int[] ATTRS_p5 = {2130969929, 2130969930, 2130969931};
    public static final int[] ATTRS_q5 = {16843093, 16843097, 16843173, 2130969491, 2130969743};
    public static final int[] ATTRS_r5 = {2130968615, 2130968673, 2130969127, 2130969319, 2130969320, 2130969327, 2130969328, 2130969332, 2130969333, 2130969335, 2130969347, 2130969348, 2130969349, 2130969350, 2130969359, 2130969561};
    public static final int[] ATTRS_s5 = {2130969265, 2130969330, 2130969563, 2130969649, 2130969654, 2130969656, 2130969743, 2130969751};
    public static final int[] ATTRS_t5 = {16842931, 16842964, 16842973, 16843039, 2130968715, 2130969098, 2130969099, 2130969117, 2130969127, 2130969265, 2130969320, 2130969324, 2130969326, 2130969327, 2130969328, 2130969329, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969346, 2130969348, 2130969350, 2130969351, 2130969561, 2130969743, 2130969751, 2130969880, 2130969881, 2130969882, 2130969883, 2130970056};
    public static final int[] ATTRS_b6 = {2130968865, 2130969927};
    public static final int[] ATTRS_c6 = {2130968646, 2130969103, 2130969104, 2130969105, 2130969444, 2130969550, 2130969558, 2130969622, 2130969631, 2130969644, 2130969723, 2130969848, 2130969849, 2130969850, 2130969851, 2130969852, 2130970057, 2130970058, 2130970059};
    public static final int[] ATTRS_d6 = {16843126, 16843465, 2130969646};
    /**
     * ATTRS_e6 is one element long, like ATTRS_g6, ATTRS_m6, ATTRS_o6 and others below it, so
     * index 0 is the only slot it accepts.
     */
    public static final int[] ATTRS_e6 = {2130969864};
    public static final int[] ATTRS_f6 = {16842972, 16843551, 2130969411, 2130969617, 2130970107};
    public static final int[] ATTRS_g6 = {2130969531};
    public static final int[] ATTRS_i6 = {2130969568, 2130970098};
    public static final int[] ATTRS_j6 = {2130969648, 2130969655};
    public static final int[] ATTRS_k6 = {16842948, 16842987, 16842993, 2130969185, 2130969186, 2130969187, 2130969188, 2130969189, 2130969371, 2130969719, 2130969843, 2130969854};
    public static final int[] ATTRS_m6 = {2130969314};
    public static final int[] ATTRS_o6 = {2130968703};
    public static final int[] ATTRS_q6 = {16842804, 16843087, 16843088, 2130968673, 2130969083, 2130969085, 2130969127, 2130969245, 2130969273, 2130969627, 2130969877, 2130969878, 2130970030};
    public static final int[] ATTRS_r6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968628, 2130968629, 2130968655, 2130968662, 2130968673, 2130968870, 2130968965, 2130969084, 2130969260, 2130969265, 2130969273, 2130969294, 2130969368, 2130969700, 2130969701, 2130969733, 2130969734, 2130969735, 2130969884, 2130969893, 2130970095, 2130970108};
    public static final int[] ATTRS_s6 = {2130968996, 2130968997, 2130968998, 2130968999, 2130969000, 2130969002, 2130969003, 2130969004, 2130969005, 2130969006};
    public static final int[] ATTRS_D6 = {2130968984, 2130968985, 2130968986, 2130968987, 2130968988, 2130968989, 2130968990, 2130969743, 2130969751, 2130969877, 2130969878};
    public static final int[] ATTRS_E6 = {16843039, 16843040, 16843840, 2130968673, 2130968698, 2130968995, 2130969743, 2130969751};
    public static final int[] ATTRS_K6 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969263, 2130969264, 2130969357, 2130969358, 2130969569, 2130970004, 2130970005, 2130970006, 2130970011, 2130970012, 2130970013, 2130970017, 2130970018, 2130970019, 2130970020, 2130970021, 2130970025, 2130970026, 2130970027, 2130970061, 2130970062, 2130970063, 2130970068, 2130970069, 2130970070};
    public static final int[] ATTRS_L6 = {2130969840, 2130969841, 2130969842};
    public static final int[] ATTRS_M6 = {16843039, 2130968613, 2130968633, 2130968670, 2130968673, 2130968674, 2130969127, 2130969551, 2130969743, 2130969751};
    public static final int[] ATTRS_X6 = {16842930, 16843126, 16843131, 16843362, 2130969686};
    public static final int[] ATTRS_Y6 = {16842960, 2130968975};
    public static final int[] ATTRS_Z6 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] ATTRS_a7 = {16843161};
    public static final int[] ATTRS_b7 = {2130969086};
    public static final int[] ATTRS_c7 = {16843044, 16843045, 16843074, 2130969786, 2130969847, 2130969894, 2130969895, 2130969897, 2130970014, 2130970015, 2130970016, 2130970060, 2130970072, 2130970073};
    public static final int[] ATTRS_d7 = {2130970096};
    public static final int[] ATTRS_e7 = {16842754, 16842994, 16843087};
    /**
     * ATTRS_f7 is almost a consecutive run starting at 2130969898, but 2130969920 and 2130969923
     * are absent. From index 22 on, an entry therefore no longer equals the first value plus its
     * index: index 22 holds 2130969921, and the array has 27 entries in all.
     */
    public static final int[] ATTRS_f7 = {2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913, 2130969914, 2130969915, 2130969916, 2130969917, 2130969918, 2130969919, 2130969921, 2130969922, 2130969924, 2130969925, 2130969926};
    public static final int[] ATTRS_H7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969233, 2130969242, 2130969933, 2130969988};
    public static final int[] ATTRS_V7 = {2130969983};
    /**
     * ATTRS_X7 has 74 entries, indexes 0 to 73, so ID_r9 = 73, the largest index constant here, is
     * still legal for it.
     */
    public static final int[] ATTRS_X7 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012, 2130969060, 2130969061, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140, 2130969147, 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969154, 2130969155, 2130969159, 2130969267, 2130969268, 2130969269, 2130969270, 2130969276, 2130969277, 2130969278, 2130969279, 2130969660, 2130969661, 2130969662, 2130969663, 2130969664, 2130969674, 2130969675, 2130969676, 2130969690, 2130969691, 2130969692, 2130969743, 2130969751, 2130969857, 2130969858, 2130969859, 2130969860, 2130969861, 2130969862, 2130969863, 2130969890, 2130969891, 2130969892};
    public static final int[] ATTRS_s9 = {16842804, 2130969141, 2130969142};
    public static final int[] ATTRS_w9 = {16842927, 16843072, 2130968748, 2130968878, 2130968879, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130969466, 2130969468, 2130969552, 2130969561, 2130969625, 2130969626, 2130969686, 2130969885, 2130969887, 2130969888, 2130970031, 2130970035, 2130970036, 2130970037, 2130970038, 2130970039, 2130970040, 2130970042, 2130970043};
    public static final int[] ATTRS_x9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968673, 2130969783};
    public static final int[] ATTRS_y9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770, 16843840, 2130970074};
    public static final int[] ATTRS_z9 = {16842960, 2130968661, 2130968971, 2130968972, 2130969122, 2130969370, 2130969614, 2130969665, 2130969855, 2130970075, 2130970077};
    public static final int[] ATTRS_A9 = {2130968975, 2130969713, 2130969714, 2130969715, 2130969716};
    public static final int[] ATTRS_B9 = {16842752, 16842970, 2130969650, 2130969653, 2130970002};
    public static final int[] ATTRS_C9 = {16842964, 2130968673, 2130968674};
    /**
     * ATTRS_D9 is one element long, and its value is also the first entry of ATTRS_d2, ATTRS_e2,
     * ATTRS_g2, ATTRS_a3 and ATTRS_k6.
     */
    public static final int[] ATTRS_D9 = {16842948};
    /**
     * ATTRS_E9 has three entries. Like every array here, it is created once when the class is
     * initialized, and each later read of the field returns that same object.
     */
    public static final int[] ATTRS_E9 = {16842960, 16842994, 16842995};
}
